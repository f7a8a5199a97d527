/*
 * Holds one policy's five string attributes (desc, when, who, how, value), filled either through
 * the setters or through the nested builder. PolicyConfigLoader creates a builder for each policy
 * tag, sets every attribute from the XML and calls build, which copies the builder's fields into a
 * new instance. The class is Serializable, so all five fields are plain strings that serialize
 * with it.
 */
package app.cache.config;

import java.io.Serializable;

public class UrlPolicy implements Serializable {

    private String desc;
    private String when;
    private String who;
    private String how;
    private String value;

    public UrlPolicy() {
    }

    public String getDesc() {
        return this.desc;
    }

    public String getHow() {
        return this.how;
    }

    public String getValue() {
        return this.value;
    }

    public String getWhen() {
        return this.when;
    }

    public String getWho() {
        return this.who;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHow(String how) {
        this.how = how;
    }

    /**
     * The parameter is named controller, but it sets value, the field that getValue returns.
     */
    public void setValue(String controller) {
        this.value = controller;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public void setWho(String who) {
        this.who = who;
    }

    @Override
    public String toString() {
        // Prints under the label UrlVo with each field quoted; string concatenation turns a null
        // field into the text null.
        return "UrlVo{" +
                "desc='" + desc + '\'' +
                ", when='" + when + '\'' +
                ", who='" + who + '\'' +
                ", how='" + how + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    /**
     * Copies each builder field directly; this class can read the builder's private fields because
     * the builder is nested inside it.
     */
    public UrlPolicy(UrlPolicyBuilder builder) {
        this.desc = builder.desc;
        this.when = builder.when;
        this.who = builder.who;
        this.how = builder.how;
        this.value = builder.value;
    }

    /**
     * Each with-method returns the same builder, so calls chain. build can be called more than
     * once, and each call gives a fresh UrlPolicy from the fields as they are at that moment.
     */
    public static class UrlPolicyBuilder {
        private String desc;
        private String when;
        private String who;
        private String how;
        private String value;

        public UrlPolicyBuilder() {
        }

        public UrlPolicyBuilder withDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public UrlPolicyBuilder withHow(String how) {
            this.how = how;
            return this;
        }

        public UrlPolicyBuilder withValue(String value) {
            this.value = value;
            return this;
        }

        public UrlPolicyBuilder withWhen(String when) {
            this.when = when;
            return this;
        }

        public UrlPolicyBuilder withWho(String who) {
            this.who = who;
            return this;
        }

        public UrlPolicy build() {
            return new UrlPolicy(this);
        }

    }

}
