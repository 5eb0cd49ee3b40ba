/*
 * Holds a VIP level's privilege list from a server reply. Each entry's description is itself JSON
 * text, parsed separately into DetailDescription.
 */
package com.jalbedor.login.ui.bean;

import java.util.List;

/** The privileges of a VIP level; each description is a JSON text of {@link DetailDescription}. */
public class PrerogativeBean {
    private List<Prerogative> detail;

    public List<Prerogative> getDetail() {
        return detail;
    }

    public static class Prerogative {
        private String detailName;
        /**
         * Kept as a string rather than an object, so reading its fields needs a second parse.
         */
        private String detailDescription;

        public String getDetailName() {
            return detailName;
        }

        public String getDetailDescription() {
            return detailDescription;
        }
    }

    /**
     * The shape of a parsed detailDescription text.
     */
    public static class DetailDescription {
        private String name;
        private String desc;
        private String icon;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }
    }
}
