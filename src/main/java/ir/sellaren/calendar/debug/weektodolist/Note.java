package ir.sellaren.calendar.debug.weektodolist;

/**
 * One weekly task. The field names come from an employee list: name is the task's title, phone its
 * text, and address the day name, a newline, then the from/to time labels.
 */
public class Note {

    private int id;
    private String name;
    private String phone;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
