package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host server's stations and service pages: the stations near a position
 * (queryNodeInforDetailAppService, by great-circle distance) and the menu pages of appPage by type
 * (3 car life).
 */
public class HostStations {

    /** A station at a bd09ll position. */
    public static class Station {
        public final String name;
        public final double longitude;
        public final double latitude;

        Station(String name, double longitude, double latitude) {
            this.name = name;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        /** Kilometres from a position. */
        double distance(double longitude, double latitude) {
            double dLat = Math.toRadians(latitude - this.latitude);
            double dLon = Math.toRadians(longitude - this.longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(this.latitude))
                    * Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLon / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        }
    }

    /** A menu entry of a page: it needs the login, opens (online) and is for staff only. */
    public static class Menu {
        public final String name;
        public final String url;
        public boolean login;
        public boolean online = true;
        public boolean employees;

        Menu(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    /** A page: its title and its menu groups, by group name. */
    public static class Page {
        public final String title;
        public final Map<String, List<Menu>> groups = new LinkedHashMap<>();

        Page(String title) {
            this.title = title;
        }

        /** Adds an entry to a group (made when new); a null url opens the map. */
        public Menu menu(String group, String name, String url) {
            Menu menu = new Menu(name, url);
            groups.computeIfAbsent(group, g -> new CopyOnWriteArrayList<>()).add(menu);
            return menu;
        }
    }

    public final List<Station> stations = new CopyOnWriteArrayList<>();
    public final Map<String, Page> pages = new ConcurrentHashMap<>();

    HostStations(HostServer server) {
        // x, y: the caller's longitude and latitude; c: the radius in km
        server.service("queryNodeInforDetailAppService", (request, params) -> {
            double x = Double.parseDouble(params.get("x"));
            double y = Double.parseDouble(params.get("y"));
            double radius = Double.parseDouble(params.get("c"));
            List<Station> near = new ArrayList<>();
            for (Station station : stations) {
                if (station.distance(x, y) <= radius) {
                    near.add(station);
                }
            }
            near.sort(Comparator.comparingDouble(station -> station.distance(x, y)));
            List<Map<String, String>> list = new ArrayList<>();
            for (Station station : near) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("nodename", station.name);
                row.put("distance", String.valueOf(station.distance(x, y)));
                row.put("nodeX", String.valueOf(station.longitude));
                row.put("nodeY", String.valueOf(station.latitude));
                list.add(row);
            }
            return list;
        });
        server.route("/csp_wechat/api/unAuthBus/appPage", request -> {
            Page page = pages.get(request.param("type"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", page != null);
            if (page == null) {
                reply.put("msg", "页面不存在");
                return reply;
            }
            reply.put("title", page.title);
            List<Map<String, Object>> menuList = new ArrayList<>();
            page.groups.forEach((name, menus) -> {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Menu menu : menus) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("menuName", menu.name);
                    row.put("menuIcon", "");
                    row.put("menuUrl", String.valueOf(menu.url));
                    row.put("isLogin", menu.login ? "1" : "0");
                    row.put("onlineStatus", menu.online ? "1" : "0");
                    row.put("isEmployees", menu.employees ? "1" : "0");
                    rows.add(row);
                }
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("groupName", name);
                group.put("menu", rows);
                menuList.add(group);
            });
            reply.put("menuList", menuList);
            return reply;
        });
    }

    /** A station at a position (longitude, latitude). */
    public Station station(String name, double longitude, double latitude) {
        Station station = new Station(name, longitude, latitude);
        stations.add(station);
        return station;
    }

    /** A page of appPage, for its type ("3" car life). */
    public Page page(String type, String title) {
        Page page = new Page(title);
        pages.put(type, page);
        return page;
    }
}
