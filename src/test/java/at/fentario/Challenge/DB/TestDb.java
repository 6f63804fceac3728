/*
 * Test helpers that open a connection from the settings file and run parameterised SQL. execute is
 * for statements that change rows, single for one-value queries; both bind values in order through
 * prepare and close the statement afterwards.
 */
package at.fentario.Challenge.DB;

import at.fentario.Challenge.types.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The tests' access to the database of the shipped settings file, which db.sh starts.
 */
public final class TestDb {
    /**
     * A relative path, so the tests must run from the folder that holds this file.
     */
    public static final String SETTINGS = "challenge.properties";

    public static Connection connect() throws Exception {
        Config config = new Config(SETTINGS);
        // No Class.forName here; this relies on DriverManager finding the driver on the test
        // classpath by itself.
        return DriverManager.getConnection(config.getDB_URL(), config.getUSER(), config.getPASS());
    }

    public static void execute(Connection conn, String sql, Object... values) throws SQLException {
        try (PreparedStatement stmt = prepare(conn, sql, values)) {
            stmt.executeUpdate();
        }
    }

    /** The first column of the first row, or null where there is no row. */
    public static Object single(Connection conn, String sql, Object... values) throws SQLException {
        try (PreparedStatement stmt = prepare(conn, sql, values); ResultSet rs = stmt.executeQuery()) {
            // The type comes from the driver, so a COUNT gives a Long and a DOUBLE column a
            // Double, which is why the tests compare with 3L and 58.0.
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    private static PreparedStatement prepare(Connection conn, String sql, Object... values) throws SQLException {
        PreparedStatement stmt = conn.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are numbered from 1, so value i is bound to position i + 1.
            stmt.setObject(i + 1, values[i]);
        }
        return stmt;
    }
}
