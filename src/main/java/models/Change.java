package models;

/**
 * A change record of one downloaded table: its name, the operation (1 = downloaded) and the sync
 * state (1 = written for a member, 0 = public).
 */
public class Change {
    String tableName;
    int operation;
    int syncState;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }
}
