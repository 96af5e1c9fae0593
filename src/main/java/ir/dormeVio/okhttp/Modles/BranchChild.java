package ir.dormeVio.okhttp.Modles;

/** One label/value row of a branch; type "7" is a phone number. */
public class BranchChild {
    String label;
    String value;
    String type;

    public BranchChild(String label, String value, String type) {
        this.label = label;
        this.value = value;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
