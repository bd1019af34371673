/*
 * Loads all admins sorted by login. The query returns only the login; each one is set on a new
 * Admin, whose read call fetches the remaining fields over the same connection. That costs one
 * extra query per row, and the result set is closed only after the loop.
 */
package com.evsazo.database.util;

import com.evsazo.database.Admin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class AdminUtil {
  public static List<Admin> listAdmin(Connection connection) throws SQLException {
    List<Admin> admins = new Vector<Admin>();
    
    String sql = "SELECT login FROM admin ORDER BY login ASC";
    
    PreparedStatement preparedStatement = connection.prepareStatement(sql);
    ResultSet rs = preparedStatement.executeQuery();
    while (rs.next()) {
      String login = rs.getString(1);
      Admin admin = new Admin();
      admin.setLogin(login);
      // Issues its own query on the connection while the outer result set is still open, so the
      // connection must support nested statements.
      admin.read(connection);
      admins.add(admin);
    }
    rs.close();
    rs = null;
    preparedStatement.close();
    preparedStatement = null;
    
    return admins;
  }
}
