package com.ralvovex.entity;

import java.util.List;

/** A province of assets/province.json with its cities; MyInfoActivity's city picker reads it. */
public class JsonBean {
    private String name;
    private List<City> cityList;

    public String getName() {
        return name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public static class City {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
