/*
 * Carries a name, a url and a default product image, possibly nested one level under data of the
 * same type; url is the only writable field.
 */
package com.priretia.base.bean;

public class YinBaoGoods extends BaseBean {

    private YinBaoGoods data;
    private String name;
    private String url;
    /**
     * The image path sits one level down, at getDefaultproductimage().getImagepath(), and this
     * holder may be null.
     */
    private ProductImage defaultproductimage;

    public YinBaoGoods getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ProductImage getDefaultproductimage() {
        return defaultproductimage;
    }

    public static class ProductImage extends BaseBean {

        private String imagepath;

        public String getImagepath() {
            return imagepath;
        }
    }
}
