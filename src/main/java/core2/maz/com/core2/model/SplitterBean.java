/*
 * Plain holder for a string value, a flag saying whether a delimiter was found, and left and right
 * content parts. There is no logic here: whatever fills the bean must set the flag and the parts
 * consistently, because nothing checks one against the other.
 */
package core2.maz.com.core2.model;

public class SplitterBean {
    private String value;
    /**
     * The accessors expose this flag as the bean property delimeterAvailable, without the "is"
     * prefix of the field name.
     */
    private boolean isDelimeterAvailable;
    /**
     * Both parts start null, not empty. Callers joining or measuring them must handle null when no
     * split was recorded.
     */
    private String leftContentPart;
    private String rightContentPart;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isDelimeterAvailable() {
        return isDelimeterAvailable;
    }

    public void setDelimeterAvailable(boolean delimeterAvailable) {
        isDelimeterAvailable = delimeterAvailable;
    }

    public String getLeftContentPart() {
        return leftContentPart;
    }

    public void setLeftContentPart(String leftContentPart) {
        this.leftContentPart = leftContentPart;
    }

    public String getRightContentPart() {
        return rightContentPart;
    }

    public void setRightContentPart(String rightContentPart) {
        this.rightContentPart = rightContentPart;
    }
}
