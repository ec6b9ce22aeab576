// API replacement (stubs/server): the shape of the seed data file stubs/server/data.json, read with Gson.
// Every backend (/api/ and /test/) starts from its own copy of this data.
package apiserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    Settings settings = new Settings();
    Points points = new Points();
    List<City> cities = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<String> hotwords = new ArrayList<>();
    List<String> tags = new ArrayList<>();
    Banners banners = new Banners();
    Ad ad;
    Menu menu;
    List<Company> companies = new ArrayList<>();
    List<Posting> jobs = new ArrayList<>();
    List<Album> albums = new ArrayList<>();
    List<Fair> fairs = new ArrayList<>();
    List<Good> goods = new ArrayList<>();
    Release release = new Release();

    static final class Settings {
        int dailyApplyQuota = 10;
        int pageSize = 20;
        int recommendCount = 5;
        String imAppKey = "YOUR_IM_APPKEY";
    }

    /** Points awarded per action; 0 switches an award off. */
    static final class Points {
        int initial, signin, resume, acphoto, share, firstApply, acceptInvitation, acceptOffer, checkIn, signUp, bookSession;
    }

    static final class City {
        String name;
        boolean open;
    }

    static final class Category {
        String id, name, icon;
    }

    static final class Banner {
        String image, url;
    }

    static final class Banners {
        List<Banner> index = new ArrayList<>(), select = new ArrayList<>(), points = new ArrayList<>();
    }

    static final class Ad {
        String image, url;
        int startDays, expiryDays;
    }

    static final class Menu {
        Map<String, String> icons = new LinkedHashMap<>();
        int startDays, expiryDays;
    }

    static final class Image {
        String url, desc;
    }

    static final class Company {
        String id, name, logo, industry, address, description;
        Double lat, lon;
        int[] numOfStaff = {-1, -1};
        boolean authed;
        List<Image> album = new ArrayList<>();
    }

    static final class Label {
        List<String> tags = new ArrayList<>();
        String note = "";
    }

    static final class Place {
        String note = "", hideAddr = "";
        Double lat, lon;
    }

    static final class Session {
        int day;
        String from, to;
    }

    static final class Salary {
        int[] base = {-1, -1}, bonus = {0, 0}, total = {-1, -1};
        String note = "";
    }

    static final class Requires {
        boolean resume, work, edu, ac;
    }

    static final class Careline {
        String person = "", phone = "";
    }

    static final class Posting {
        String id, companyId, title, city, district = "", category = "", status = "open";
        boolean charged, faired;
        Salary salary = new Salary();
        Label feature = new Label(), welfare = new Label(), responsibility = new Label(), requirement = new Label(),
                promotion = new Label(), worktime = new Label();
        Place address = new Place(), interview = new Place();
        List<Session> sessions = new ArrayList<>();
        String eduRequire = "";
        int[] workExp = {-1, -1};
        int hireCount, applied;
        String premise = "", postscript = "";
        Careline careline = new Careline();
        List<Image> album = new ArrayList<>();
        String video = "";
        Requires requires = new Requires();
        String checkinCode = "";
        String shareText = "";
    }

    static final class Album {
        String id, title;
        List<String> jobs = new ArrayList<>();
    }

    /** A job fair (专场) with interview slots: [from, to, quota] on each of its days. */
    static final class Fair {
        String id, name, city, category, address = "";
        int quota, enrolled, deadlineDays, startDays, minutes;
        boolean cancelled;
        List<String> jobs = new ArrayList<>();
        List<Integer> days = new ArrayList<>();
        List<List<Object>> slots = new ArrayList<>();
    }

    static final class Good {
        String id, name, image;
        int quantity, score, sold;
    }

    static final class Release {
        String version = "1.0.0";
        int code = 1;
        String file = "app.apk";
        String prompt = "";
    }

    static Seed read(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Seed s = new Gson().fromJson(r, Seed.class);
            if (s == null) {
                throw new IOException("empty data file " + file);
            }
            return s;
        }
    }
}
