/*
 * Holds a cover image's url, height, width and sizes array, with getters only. With no setters or
 * constructor arguments, values can arrive only through field-level reflection.
 */
package core2.maz.com.core2.responsemodel;

import java.util.Arrays;

public class ArticleCoverModelResponse {
    private String url;
    private int height, width;
    private int[] sizes;

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns the internal array itself, so writes by a caller change this object.
     */
    public int[] getSizes() {
        return sizes;
    }

    /**
     * Arrays.toString prints the contents, for example [1, 2], and prints null when sizes was
     * never set.
     */
    @Override
    public String toString() {
        return "ArticleCoverModelResponse{" +
                "url='" + url + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", sizes=" + Arrays.toString(sizes) +
                '}';
    }
}
