/*
 * Loads every bill type in ascending id order. The query returns only ids; each id is set on a new
 * BillType, whose read call fills the other fields from the same connection. A plain Statement is
 * used because the query has no parameters.
 */
package com.evsazo.database.util;

import com.evsazo.database.BillType;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

public class BillTypeUtil {
  public static List<BillType> getBillTypes(Connection connection) throws SQLException {
    List<BillType> billTypes = new Vector<BillType>();
    
    String sql = "SELECT id_bill_type FROM bill_type ORDER BY id_bill_type ASC";
    Statement statement = connection.createStatement();
    ResultSet rs = statement.executeQuery(sql);
    while (rs.next()) {
      int id_bill_type = rs.getInt(1);
      BillType billType = new BillType();
      billType.setIdBillType(id_bill_type);
      // One extra read per row, made while the outer result set is still open, so the connection
      // must allow more than one active statement.
      billType.read(connection);
      billTypes.add(billType);
    }
    rs.close();
    rs = null;
    statement.close();
    statement = null;
    
    return billTypes;
  }
}
