package me.meltator.counterStrike;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

import static org.junit.jupiter.api.Assertions.assertTrue;

// Starts the stand-in server with the built plug-in (plugin.yml, onLoad, onEnable) for each test class
abstract class StandInTest {

    @TempDir
    static Path serverDir;

    static StandInServer server;

    @BeforeAll
    static void startServer() {

        server = StandInServer.start(serverDir.toFile(), new File("target/classes"));

    }

    @AfterAll
    static void stopServer() {

        server.stop();

    }

    // Runs console lines; the lines printed meanwhile
    static List<String> run(String... lines) {

        List<String> output = new java.util.ArrayList<>();
        for (String line : lines) {
            output.addAll(server.run(line));
        }
        return output;

    }

    static void assertPrinted(List<String> output, String text) {

        // On failure, the message lists at most 40 printed lines and skips particle lines.
        assertTrue(output.stream().anyMatch(line -> line.contains(text)), () -> "no line with \"" + text + "\" in "
                + output.stream().filter(line -> !line.contains(" particle ")).limit(40).toList());

    }

}
