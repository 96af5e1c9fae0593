/*
 * Holds four strings set once in the constructor. There are no setters, so a BranchGroup never
 * changes after it is built.
 */
package ir.dormeVio.okhttp.Modles;

/** One branch (agency): its id, name, city and code. */
public class BranchGroup {
    String id;
    String branchName;
    String city;
    String code;

    public BranchGroup(String id, String branchName, String city, String code) {
        this.id = id;
        this.branchName = branchName;
        this.city = city;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }
}
