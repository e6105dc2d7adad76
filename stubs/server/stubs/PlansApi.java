/*
 * Stand-in for the plans API at api.recharge.example and recharge-api.example:
 * /MPLAN/Services/API.asmx/<name>?Url=apikey=..|key=value|.. answering SIMPLE, ROFFER, DTH,
 * DTH_CUSTOMER_INFO and DTH_Heavy from stubs/data (plans.tsv, roffer.tsv, dth_plans.tsv,
 * dth_subscribers.tsv). DTH recharges made through Backend top up the subscribers here.
 */
package stubs;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.StubServer.arr;
import static stubs.StubServer.obj;

class PlansApi {
    static final class Subscriber {
        String name, plan, lastDate, lastAmount;
        double monthly, balance;
        int refreshes;
    }

    private final String apiKey, updated;
    private final List<String[]> plans, offers, dthPlans;
    private final Map<String, Subscriber> subscribers = new HashMap<>();

    PlansApi(String dir, String apiKey) throws Exception {
        this.apiKey = apiKey;
        updated = LocalDate.now().toString();
        plans = StubServer.tsv(dir + "/plans.tsv");
        offers = StubServer.tsv(dir + "/roffer.tsv");
        dthPlans = StubServer.tsv(dir + "/dth_plans.tsv");
        for (String[] r : StubServer.tsv(dir + "/dth_subscribers.tsv")) {
            Subscriber s = new Subscriber();
            s.name = r[2];
            s.plan = r[3];
            s.monthly = Double.parseDouble(r[4]);
            s.balance = Double.parseDouble(r[5]);
            s.lastAmount = Backend.money(Double.parseDouble(r[6]));
            s.lastDate = Backend.time(LocalDateTime.now().minusDays(Long.parseLong(r[7])));
            subscribers.put(r[0] + "/" + r[1], s);
        }
    }

    /** DTH operator names and codes the app sends ("Dish TV", "Dishtv") reduce to one key. */
    static String key(String operator) {
        return operator.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /** A DTH recharge through the backend adds to the subscriber's balance. */
    void topUp(String dthKey, String tel, double amount, String date) {
        Subscriber s = subscribers.get(dthKey + "/" + tel);
        if (s == null) return;
        s.balance += amount;
        s.lastAmount = Backend.money(amount);
        s.lastDate = date;
    }

    String answer(String name, String url) {
        Map<String, String> p = new HashMap<>();
        for (String pair : url.split("\\|")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(pair.substring(0, i), pair.substring(i + 1));
        }
        if (!apiKey.equals(p.get("apikey"))) return obj("status", "0", "message", "Invalid API key").toString();
        String op = p.getOrDefault("operator", ""), tel = p.getOrDefault("tel", "");
        switch (name) {
            case "SIMPLE": {
                String circle = p.getOrDefault("cricle", "");
                Map<String, List<StringBuilder>> cats = new LinkedHashMap<>();
                for (String[] r : plans)
                    if (r[0].equalsIgnoreCase(op) && (r[1].equals("*") || r[1].equalsIgnoreCase(circle)))
                        cats.computeIfAbsent(r[2], k -> new ArrayList<>())
                                .add(obj("rs", r[3], "desc", r[5], "validity", r[4], "last_update", updated));
                if (cats.isEmpty()) return obj("status", "0", "message", "No plans for " + op + " in " + circle).toString();
                return obj("records", group(cats), "status", "1").toString();
            }
            case "ROFFER": {
                List<StringBuilder> list = new ArrayList<>();
                int i = 0;
                long n = tel.matches("\\d{10}") ? Long.parseLong(tel) : -1;
                for (String[] r : offers)
                    if (r[0].equalsIgnoreCase(op) && n >= 0 && (n + i++) % 3 != 0)
                        list.add(obj("rs", r[1], "desc", r[2]));
                if (list.isEmpty())
                    return obj("tel", tel, "operator", op, "records", obj("desc", "No offer for this number"), "status", "0").toString();
                return obj("tel", tel, "operator", op, "records", arr(list), "status", "1").toString();
            }
            case "DTH": {
                Map<String, List<StringBuilder>> cats = new LinkedHashMap<>();
                for (String[] r : dthPlans)
                    if (r[0].equals(key(op))) {
                        double m = Double.parseDouble(r[3]);
                        StringBuilder rs = obj("1 MONTHS", Math.round(m), "3 MONTHS", Math.round(3 * m),
                                "6 MONTHS", Math.round(6 * m * 0.97), "1 YEAR", Math.round(12 * m * 0.92));
                        cats.computeIfAbsent(r[1], k -> new ArrayList<>())
                                .add(obj("rs", rs, "desc", r[4], "plan_name", r[2], "last_update", updated));
                    }
                if (cats.isEmpty()) return obj("status", "0", "message", "No plans for " + op).toString();
                return obj("records", group(cats), "status", "1").toString();
            }
            case "DTH_CUSTOMER_INFO": {
                Subscriber s = subscribers.get(key(op) + "/" + tel);
                if (s == null)
                    return obj("tel", tel, "operator", op, "records", obj("desc", "Customer not found"), "status", "0").toString();
                long days = (long) Math.floor(s.balance / (s.monthly / 30));
                StringBuilder rec = obj("MonthlyRecharge", Backend.money(s.monthly), "Balance", Backend.money(s.balance),
                        "customerName", s.name, "status", days > 0 ? "Active" : "Deactive",
                        "NextRechargeDate", LocalDate.now().plusDays(days).toString(), "planname", s.plan,
                        "lastrechargeamount", s.lastAmount, "lastrechargedate", s.lastDate);
                List<StringBuilder> one = new ArrayList<>();
                one.add(rec);
                return obj("tel", tel, "operator", op, "records", arr(one), "status", "1").toString();
            }
            case "DTH_Heavy": {
                Subscriber s = subscribers.get(key(op) + "/" + tel);
                String desc = s == null ? "Customer not found"
                        : s.balance <= 0 ? "Refresh not sent: account of " + s.name + " is inactive, please recharge"
                        : "Heavy refresh #" + ++s.refreshes + " sent to the box of " + s.name + " (" + s.plan + "). Channels resume in 15 minutes";
                return obj("tel", tel, "operator", op, "records", obj("desc", desc), "status", s == null ? "0" : "1").toString();
            }
            default:
                return null;
        }
    }

    private static StringBuilder group(Map<String, List<StringBuilder>> cats) {
        Object[] kv = new Object[cats.size() * 2];
        int i = 0;
        for (Map.Entry<String, List<StringBuilder>> e : cats.entrySet()) {
            kv[i++] = e.getKey();
            kv[i++] = arr(e.getValue());
        }
        return obj(kv);
    }
}
