/*
 * File helpers for the toolkit.
 */
package com.belmeno.mgpa.toolkit.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class FileUtil {

    /**
     * The whole file as UTF-8 text; a missing or unreadable file throws.
     */
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private FileUtil() {
    }
}
