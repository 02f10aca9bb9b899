/*
 * Plain holder for the top and bottom values of a section gradient, with read-only getters and a
 * toString that prints both values.
 */
package core2.maz.com.core2.responsemodel;

public class SectionGradientModelResponse {
    private String top,bottom;

    public String getTop() {
        return top;
    }

    public String getBottom() {
        return bottom;
    }

    @Override
    public String toString() {
        return "SectionGradientModelResponse{" +
                "top='" + top + '\'' +
                ", bottom='" + bottom + '\'' +
                '}';
    }
}
