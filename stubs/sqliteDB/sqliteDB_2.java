// Stands in for the outside library class sqliteDB.sqliteDB_2 (the code only declares a field of this type).
package sqliteDB;

public class sqliteDB_2 {
}
