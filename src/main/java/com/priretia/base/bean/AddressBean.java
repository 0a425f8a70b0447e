/*
 * Three-level region tree parsed from JSON: provinces hold cities and cities hold districts, and
 * each level has a name and a zipcode.
 */
package com.priretia.base.bean;

import java.util.List;

/**
 * Province of assets/address.json; zipcode serves as the region id. toString gives the picker label.
 */
public class AddressBean extends BaseBean {

    private String name;
    private String zipcode;
    /**
     * Never assigned in this class, so it stays null unless the parser fills it.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public List<CityBean> getCity() {
        return city;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Unlike the province, CityBean and DistrictBean keep Object's toString, so a picker that
     * lists them has to use getName for a readable label.
     */
    public static class CityBean extends BaseBean {

        private String name;
        private String zipcode;
        private List<DistrictBean> district;

        public String getName() {
            return name;
        }

        public String getZipcode() {
            return zipcode;
        }

        public List<DistrictBean> getDistrict() {
            return district;
        }

        public static class DistrictBean extends BaseBean {

            private String name;
            private String zipcode;

            public String getName() {
                return name;
            }

            public String getZipcode() {
                return zipcode;
            }
        }
    }
}
