package com.gpc.sdk.compliance.bean;

import java.util.Locale;

/**
 * Stand-in for the maker's SDK: the play-time, duration and purchase restrictions that compliance
 * sets, each with its text; a missing section is null.
 */
public class GPCComplianceRestrictions {
    private final Time time;
    private final Duration duration;
    private final Purchase purchase;

    public GPCComplianceRestrictions(Time time, Duration duration, Purchase purchase) {
        this.time = time;
        this.duration = duration;
        this.purchase = purchase;
    }

    public Time getTime() {
        return time;
    }

    public Duration getDuration() {
        return duration;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    /** A restriction's text; alertOf puts a number of minutes into it with String.format. */
    public static class Text {
        private final String text;

        public Text(String text) {
            this.text = text;
        }

        public String alert() {
            return text;
        }

        public String alertOf(int minutes) {
            return String.format(Locale.US, text, minutes);
        }

        public String restrcied() {
            return text;
        }
    }

    public static class Time {
        private final String start;
        private final String end;
        private final Text text;

        public Time(String start, String end, Text text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public Text getText() {
            return text;
        }
    }

    public static class Duration {
        private final double duration;
        private final Text text;

        public Duration(double duration, Text text) {
            this.duration = duration;
            this.text = text;
        }

        public double getDuration() {
            return duration;
        }

        public Text getText() {
            return text;
        }
    }

    public static class Purchase {
        private final double single;
        private final double monthly;
        private final Text text;

        public Purchase(double single, double monthly, Text text) {
            this.single = single;
            this.monthly = monthly;
            this.text = text;
        }

        public double getSingle() {
            return single;
        }

        public double getMonthly() {
            return monthly;
        }

        public Text getText() {
            return text;
        }
    }
}
