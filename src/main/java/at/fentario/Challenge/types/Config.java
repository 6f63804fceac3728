/*
 * Reads the four database settings once from a properties file and hands them out through getters;
 * a file that cannot be read makes the constructor throw IOException.
 */
package at.fentario.Challenge.types;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Database settings, read from a properties file with the keys JDBC_DRIVER, DB_URL, USER and PASS.
 */
public class Config {
    private String JDBC_DRIVER;
    private String DB_URL;
    private String USER;
    private String PASS;

    public Config(String path) throws IOException {
        Properties settings = new Properties();
        // The reader is closed by try-with-resources even when loading fails.
        try (Reader reader = Files.newBufferedReader(Path.of(path))) {
            settings.load(reader);
        }
        // A key missing from the file gives null here; nothing checks it until a connection is
        // opened.
        JDBC_DRIVER = settings.getProperty("JDBC_DRIVER");
        DB_URL = settings.getProperty("DB_URL");
        USER = settings.getProperty("USER");
        PASS = settings.getProperty("PASS");
    }

    public String getJDBC_DRIVER() {
        return JDBC_DRIVER;
    }

    public String getDB_URL() {
        return DB_URL;
    }

    public String getUSER() {
        return USER;
    }

    public String getPASS() {
        return PASS;
    }
}
