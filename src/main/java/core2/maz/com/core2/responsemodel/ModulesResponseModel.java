/*
 * List wrapper of ModuleResponseModel entries that extends MasterResponse. Jackson builds it
 * through the one-argument constructor marked @JsonCreator, which receives the parsed list.
 */
package core2.maz.com.core2.responsemodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModulesResponseModel extends MasterResponse {

    ArrayList<ModuleResponseModel> modulesResponseModels;

    @JsonCreator
    public ModulesResponseModel(ArrayList<ModuleResponseModel> modulesResponseModels) {
        this.modulesResponseModels = modulesResponseModels;
    }

    public ArrayList<ModuleResponseModel> getModulesResponseModels() {
        return modulesResponseModels;
    }

    public ModulesResponseModel() {
        modulesResponseModels = new ArrayList<>();
    }
}
