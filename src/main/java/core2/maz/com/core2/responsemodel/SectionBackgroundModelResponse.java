/*
 * Plain holder for a section background: an image string, a video string and a nested top and
 * bottom gradient. Each getter returns its field, or null if the field was never set, and toString
 * includes the gradient's own toString.
 */
package core2.maz.com.core2.responsemodel;

public class SectionBackgroundModelResponse {
    private String image, video;
    private SectionGradientModelResponse sectionGradientModel;

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public SectionGradientModelResponse getSectionGradientModel() {
        return sectionGradientModel;
    }

    @Override
    public String toString() {
        return "SectionBackgroundModelResponse{" +
                "image='" + image + '\'' +
                ", video='" + video + '\'' +
                ", sectionGradientModel=" + sectionGradientModel +
                '}';
    }
}
