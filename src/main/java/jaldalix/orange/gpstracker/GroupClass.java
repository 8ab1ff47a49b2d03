package jaldalix.orange.gpstracker;

/** A family member, stored under Users/<uid>/FamilyMembers. */
public class GroupClass {
    public String name;
    public String phone;

    public GroupClass() {
    }

    public GroupClass(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
