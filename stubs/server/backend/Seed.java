// Stand-in for the app's backend server (not the real server): the seed data (areas, brands,
// tickets, index picture, held versions) read by hand from seed.txt.
package backend;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {

    record Area(String id, String name) {}

    record Brand(String shopId, String name, String isprint, List<String> cities) {}

    record Ticket(String mid, String shopId, String city, String title, String publicize,
            String summary, String thrift, String dateStart, String dateEnd) {}

    record Version(int code, String name, String infor) {}

    final List<Area> areas = new ArrayList<>();
    final List<Brand> brands = new ArrayList<>();
    final Map<String, Ticket> tickets = new LinkedHashMap<>();
    final Map<String, Version> versions = new HashMap<>();
    String indexDate;
    String indexName;

    /** Reads seed.txt from the class path, else from stubs/server/backend/seed.txt under the working directory. */
    static Seed load() throws IOException {
        Seed seed = new Seed();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8))) {
            String line;
            int number = 0;
            while ((line = in.readLine()) != null) {
                number++;
                if (!line.isBlank() && !line.startsWith("#")) {
                    seed.add(line, number);
                }
            }
        }
        return seed;
    }

    private static InputStream open() throws IOException {
        InputStream in = Seed.class.getResourceAsStream("seed.txt");
        if (in != null) {
            return in;
        }
        for (String name : new String[] {"stubs/server/backend/seed.txt", "backend/seed.txt"}) {
            Path path = Path.of(name);
            if (Files.isRegularFile(path)) {
                return Files.newInputStream(path);
            }
        }
        throw new FileNotFoundException("seed.txt is neither on the class path nor at stubs/server/backend/seed.txt");
    }

    private void add(String line, int number) {
        String[] f = line.split("\\|", -1);
        for (int i = 0; i < f.length; i++) {
            f[i] = f[i].trim();
        }
        switch (f[0]) {
            case "area" -> {
                need(f, 3, number);
                areas.add(new Area(f[1], f[2]));
            }
            case "brand" -> {
                need(f, 5, number);
                brands.add(new Brand(f[1], f[2], f[3], List.of(f[4].split("\\s*,\\s*"))));
            }
            case "ticket" -> {
                need(f, 10, number);
                tickets.put(f[1], new Ticket(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]));
            }
            case "index" -> {
                need(f, 3, number);
                indexDate = f[1];
                indexName = f[2];
            }
            case "version" -> {
                need(f, 5, number);
                versions.put(f[1], new Version(Integer.parseInt(f[2]), f[3], f[4]));
            }
            default -> throw new IllegalArgumentException("seed.txt line " + number + ": unknown record type " + f[0]);
        }
    }

    private static void need(String[] fields, int count, int number) {
        if (fields.length != count) {
            throw new IllegalArgumentException("seed.txt line " + number + ": " + count + " fields expected, "
                    + fields.length + " found");
        }
    }

    String areaName(String id) {
        for (Area area : areas) {
            if (area.id().equals(id)) {
                return area.name();
            }
        }
        return "";
    }

    Brand brand(String shopId) {
        for (Brand brand : brands) {
            if (brand.shopId().equals(shopId)) {
                return brand;
            }
        }
        return null;
    }
}
