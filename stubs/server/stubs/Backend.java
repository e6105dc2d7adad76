/*
 * Stand-in for the app's backend at rechargeapp.example/android/ (accounts, recharges, ledger,
 * reports, complaints, requests, money transfer) and for the online payment page at
 * wallet.example/android/online_payment.php. State lives in memory, seeded from stubs/data.
 * SMS (OTPs, passwords) are printed on the console: "SMS to <mobile>: ...".
 */
package stubs;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import static stubs.StubServer.arr;
import static stubs.StubServer.obj;

class Backend {
    static final class User {
        String mobile, pass, name, parent, email, city;
        int type;
        double main, dmr;
    }

    static final class Recharge {
        String id, user, number, code, service, operator, opRef = "", status, date;
        double amount;
    }

    static final class Remitter {
        String id, mobile, name, pin, month;
        boolean verified;
        double sent;
        final List<Beneficiary> bens = new ArrayList<>();
    }

    static final class Beneficiary {
        String id, name, mobile, account, ifsc, bank, imps, status = "0", lastDate = "", lastName = "", lastImps = "";
    }

    static final class Payment {
        String user;
        double amount;
        boolean paid;
    }

    static final String[] TYPES = {"", "", "Admin", "Master Distributor", "Distributor", "Retailer"};
    static final String FAIL = "0,FAILURE,Invalid username or password";

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String[]> operators = new HashMap<>();
    final List<Recharge> recharges = new ArrayList<>();
    final List<String[]> ledger = new ArrayList<>();
    final Map<String, String> complaints = new HashMap<>();
    final List<String[]> balanceRequests = new ArrayList<>();
    final Map<String, Remitter> remitters = new LinkedHashMap<>();
    final Map<String, String[]> banks = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, Payment> payments = new HashMap<>();
    final List<String[]> commission;
    final Properties company = new Properties();
    final PlansApi plans;
    final Random random = new Random();
    int seq = 1000;
    String lastOtp, lastSms, lastPaymentId;

    Backend(String dir) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dir + "/company.properties"), StandardCharsets.UTF_8)) {
            company.load(in);
        }
        plans = new PlansApi(dir, company.getProperty("plans.apikey"));
        commission = StubServer.tsv(dir + "/commission.tsv");
        for (String[] r : StubServer.tsv(dir + "/operators.tsv")) operators.put(r[0], r);
        for (String[] r : StubServer.tsv(dir + "/banks.tsv")) banks.put(r[0], r);
        LocalDateTime opened = LocalDateTime.now().minusDays(30);
        for (String[] r : StubServer.tsv(dir + "/users.tsv")) {
            User u = new User();
            u.mobile = r[0];
            u.pass = r[1];
            u.name = r[2];
            u.type = Integer.parseInt(r[3]);
            u.parent = r[6];
            u.email = r[7];
            u.city = r[8];
            users.put(u.mobile, u);
            credit(u, false, Double.parseDouble(r[4]), time(opened), "Opening balance", "", "Main wallet");
            credit(u, true, Double.parseDouble(r[5]), time(opened), "Opening balance", "", "DMR wallet");
        }
        for (String[] r : StubServer.tsv(dir + "/recharges.tsv"))
            recharge(users.get(r[0]), r[1], r[2], Double.parseDouble(r[3]), r[4], time(LocalDateTime.now().minusDays(Long.parseLong(r[5]))));
        for (String[] r : StubServer.tsv(dir + "/dmt.tsv")) {
            if (r[0].equals("R")) {
                Remitter m = new Remitter();
                m.id = "RM" + ++seq;
                m.mobile = r[1];
                m.name = r[2];
                m.pin = r[3];
                m.verified = r[4].equals("1");
                m.sent = Double.parseDouble(r[5]);
                m.month = month();
                remitters.put(m.mobile, m);
            } else {
                addBeneficiary(remitters.get(r[1]), r[2], r[3], r[4], r[5]).status = r[6];
            }
        }
    }

    static String time(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static String month() {
        return LocalDateTime.now().toString().substring(0, 7);
    }

    static double amount(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return d > 0 && d < 1e7 ? Math.round(d * 100) / 100.0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    String id(String prefix) {
        return prefix + ++seq;
    }

    void sms(String mobile, String text) {
        lastSms = text;
        System.out.println("SMS to " + mobile + ": " + text);
    }

    String otp(String key, String mobile) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(key, otp);
        lastOtp = otp;
        sms(mobile, "OTP " + otp);
        return otp;
    }

    boolean checkOtp(String key, String otp) {
        if (otp == null || !otp.equals(otps.get(key))) return false;
        otps.remove(key);
        return true;
    }

    User auth(Map<String, String> p) {
        User u = users.get(p.getOrDefault("username", ""));
        return u != null && u.pass.equals(p.get("password")) ? u : null;
    }

    /** Whether u is top or in top's network. */
    boolean under(User u, User top) {
        for (User x = u; x != null; x = users.get(x.parent)) if (x == top) return true;
        return false;
    }

    void credit(User u, boolean dmr, double amount, String date, String remark, String rechargeId, String info) {
        entry(u, dmr, amount, "2", date, remark, rechargeId, info);
    }

    void debit(User u, boolean dmr, double amount, String date, String remark, String rechargeId, String info) {
        entry(u, dmr, -amount, "1", date, remark, rechargeId, info);
    }

    private void entry(User u, boolean dmr, double delta, String type, String date, String remark, String rechargeId, String info) {
        if (delta == 0) return;
        double bal = dmr ? (u.dmr += delta) : (u.main += delta);
        ledger.add(new String[]{id("LG"), date, u.mobile, type, money(Math.abs(delta)), money(bal), remark, rechargeId, info});
    }

    double[] balance(String mobile) {
        User u = users.get(mobile);
        return u == null ? null : new double[]{u.main, u.dmr};
    }

    boolean markPaid(String id) {
        Payment pay = payments.get(id);
        if (pay == null || pay.paid) return false;
        pay.paid = true;
        credit(users.get(pay.user), true, pay.amount, time(LocalDateTime.now()), "Online payment " + id, "", "Wallet top-up");
        return true;
    }

    List<String> images() {
        return Arrays.asList((company.getProperty("slider") + "," + company.getProperty("bank.image") + "," + company.getProperty("about.logo")).split(","));
    }

    /** Records a recharge: debits the user, settles it with the given status (FAILURE and REFUNDED are paid back). */
    Recharge recharge(User u, String code, String number, double amount, String status, String date) {
        String[] op = operators.get(code);
        boolean postpaid = op == null && code.startsWith("P") && operators.containsKey(code.substring(1));
        if (postpaid) op = operators.get(code.substring(1));
        Recharge r = new Recharge();
        r.id = id("TX");
        r.user = u.mobile;
        r.number = number;
        r.code = code;
        r.service = postpaid ? "Postpaid" : op[1];
        r.operator = op[2];
        r.amount = amount;
        r.status = status;
        r.date = date;
        if (!status.equals("FAILURE")) r.opRef = "OP" + (100000000 + random.nextInt(900000000));
        recharges.add(r);
        String info = r.service + " " + r.operator + " " + number;
        debit(u, false, amount, date, "Recharge " + r.id, r.id, info);
        if (status.equals("FAILURE") || status.equals("REFUNDED"))
            credit(u, false, amount, date, "Refund of " + r.id, r.id, info);
        if (op.length > 3) plans.topUp(op[3], number, amount, date);
        return r;
    }

    List<Recharge> visible(User u) {
        List<Recharge> list = new ArrayList<>();
        for (Recharge r : recharges) if (under(users.get(r.user), u)) list.add(r);
        return list;
    }

    static boolean between(String date, Map<String, String> p) {
        String d = date.substring(0, 10);
        return d.compareTo(p.getOrDefault("from", "")) >= 0 && d.compareTo(p.getOrDefault("to", "")) <= 0;
    }

    String answer(String path, Map<String, String> p) {
        String now = time(LocalDateTime.now());
        if (path.equals("/android/online_payment.php")) return onlinePayment(p, now);
        if (path.startsWith("/android/MONEYAPI/") || path.startsWith("/android/MONEY_V2/")) return moneyApi(path.substring(path.lastIndexOf('/') + 1), p, now);
        if (!path.startsWith("/android/")) return null;
        String name = path.substring(9);
        switch (name) {
            case "slider.php": {
                Object[] kv = company.getProperty("slider").split(",");
                Object[] pairs = new Object[kv.length * 2];
                for (int i = 0; i < kv.length; i++) {
                    pairs[2 * i] = String.valueOf(i + 1);
                    pairs[2 * i + 1] = kv[i];
                }
                return obj(pairs).toString();
            }
            case "bank.php":
                return "[" + obj("Name", company.getProperty("bank.name"), "Image", upload(company.getProperty("bank.image")),
                        "IFSC", company.getProperty("bank.ifsc"), "Branch", company.getProperty("bank.branch"),
                        "Account", company.getProperty("bank.account")) + "]";
            case "aboutus.php":
                return "[" + obj("Logo", upload(company.getProperty("about.logo")), "Address", company.getProperty("about.address"),
                        "Mobile", company.getProperty("about.mobile"), "Email", company.getProperty("about.email"),
                        "Website", company.getProperty("about.website")) + "]";
            case "register.php":
                return register(p);
            case "forgot-password.php": {
                User u = users.get(p.getOrDefault("username", "").trim());
                if (u == null) return "No account found for " + p.get("username");
                u.pass = String.valueOf(100000 + random.nextInt(900000));
                sms(u.mobile, "your new password is " + u.pass);
                return "A new password has been sent to your registered mobile number";
            }
        }
        User u = auth(p);
        switch (name) {
            case "AccountAuth.php":
                return u == null ? "False,Invalid username or password" : "True," + u.type + "," + money(u.main) + "," + u.name;
            case "Balance.php":
                return u == null ? "False,Invalid username or password" : money(u.main) + "," + money(u.dmr);
            case "Dashboard.php": {
                double[] sums = new double[4];
                List<String> st = Arrays.asList("SUCCESS", "PENDING", "FAILURE", "REFUNDED");
                if (u != null) for (Recharge r : recharges) if (r.user.equals(u.mobile)) sums[st.indexOf(r.status)] += r.amount;
                return money(sums[0]) + "," + money(sums[1]) + "," + money(sums[2]) + "," + money(sums[3]);
            }
            case "newsalert.php":
            case "newsalert2.php":
            case "newsalert3.php":
                return u == null ? "" : company.getProperty(name.equals("newsalert.php") ? "news.5" : name.equals("newsalert2.php") ? "news.4" : "news.3");
            case "Recharge.php":
                return u == null ? FAIL : doRecharge(u, p, now);
            case "RechargeReport.php":
            case "RchMobSearch.php": {
                List<StringBuilder> list = new ArrayList<>();
                if (u != null) for (Recharge r : visible(u)) {
                    if (name.startsWith("RchMob") && r.number.equals(p.get("mobile")))
                        list.add(obj("Txid", r.id, "Date", r.date, "Mobile", r.number, "Operator ID", r.opRef, "Status", r.status,
                                "Amount", money(r.amount), "Operator", r.operator));
                    else if (name.startsWith("RechargeReport") && between(r.date, p))
                        list.add(obj("Txid", r.id, "Date", r.date, "Mobile", r.number, "Service", r.operator, "Type", r.service,
                                "Operator ID", r.opRef, "Status", r.status, "Amount", money(r.amount), "User", r.user,
                                "Message", "Recharge " + r.status.toLowerCase()));
                }
                return arr(list).toString();
            }
            case "TransactionReport.php": {
                List<StringBuilder> list = new ArrayList<>();
                if (u != null) for (String[] e : ledger)
                    if (e[2].equals(u.mobile) && between(e[1], p))
                        list.add(obj("Txid", e[0], "Date", e[1], "User", e[2], "Type", e[3], "Amount", e[4], "Balance", e[5],
                                "Remark", e[6], "Recharge ID", e[7], "Info", e[8]));
                return arr(list).toString();
            }
            case "complaint_register.php": {
                if (u == null) return "Invalid username or password";
                String tx = p.getOrDefault("txnid", "").trim();
                for (Recharge r : visible(u))
                    if (r.id.equalsIgnoreCase(tx)) {
                        if (complaints.containsKey(r.id)) return "Complaint " + complaints.get(r.id) + " is already registered for " + r.id;
                        complaints.put(r.id, id("CP"));
                        return "Complaint registered for " + r.id + ". Complaint ID: " + complaints.get(r.id);
                    }
                return "Unknown transaction ID " + tx;
            }
            case "fund_transfer.php":
            case "fund_transfer-dmr.php":
                return u == null ? "Invalid username or password" : transfer(u, p, name.contains("dmr"), now);
            case "mycommission.php": {
                List<StringBuilder> list = new ArrayList<>();
                if (u != null) for (String[] r : commission) list.add(obj("Operator", r[0], "Discount", r[u.type - 1] + "%"));
                return arr(list).toString();
            }
            case "Add_Customer.php":
                return u == null ? "Invalid username or password" : addCustomer(u, p);
            case "payment_request.php": {
                if (u == null) return "Invalid username or password";
                double amt = amount(p.getOrDefault("amount", ""));
                if (amt <= 0) return "Invalid amount";
                String id = id("BR");
                balanceRequests.add(new String[]{id, u.mobile, p.get("service_type"), money(amt), p.get("transaction_id"),
                        p.get("account_number"), p.get("payment_mode"), p.get("payment_date"), "Pending"});
                return "Balance request " + id + " for Rs " + money(amt) + " submitted. Status: Pending";
            }
            case "change_password.php": {
                String np = p.getOrDefault("newpassword", "");
                if (u == null) return obj("STATUS", "FAILURE", "MESSAGE", "Old password is incorrect").toString();
                if (np.trim().isEmpty()) return obj("STATUS", "FAILURE", "MESSAGE", "New password is empty").toString();
                u.pass = np;
                return obj("STATUS", "SUCCESS", "MESSAGE", "Password changed successfully").toString();
            }
            case "qr_code.php":
                return u == null ? obj("STATUS", "FAILURE", "MESSAGE", "Invalid username or password").toString()
                        : obj("Image", upload("qr_" + u.mobile + ".png")).toString();
            case "qrcode_pay.php": {
                if (u == null) return obj("STATUS", "FAILURE", "MESSAGE", "Invalid username or password").toString();
                User to = users.get(p.getOrDefault("mobile", ""));
                double amt = amount(p.getOrDefault("amount", ""));
                String why = to == null ? "No user registered with mobile " + p.get("mobile") : to == u ? "Cannot pay yourself"
                        : amt <= 0 ? "Invalid amount" : u.main < amt ? "Insufficient balance. Available Rs " + money(u.main) : null;
                if (why != null) return obj("STATUS", "FAILURE", "MESSAGE", why).toString();
                String id = id("QP");
                debit(u, false, amt, now, "Paid to " + to.mobile, "", "QR pay " + id);
                credit(to, false, amt, now, "Received from " + u.mobile, "", "QR pay " + id);
                return obj("STATUS", "SUCCESS", "MESSAGE", "Rs " + money(amt) + " paid to " + to.name + ". Ref " + id).toString();
            }
            default:
                return null;
        }
    }

    private String upload(String name) {
        return "https://rechargeapp.example/uploads/" + name;
    }

    private String register(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim(), mobile = p.getOrDefault("mobile", "").trim();
        String why = name.isEmpty() || name.contains(",") ? "Invalid name" : !mobile.matches("\\d{10}") ? "Invalid mobile number"
                : users.containsKey(mobile) ? "Mobile number " + mobile + " is already registered" : null;
        if (why != null) return obj("STATUS", "Failure", "MESSAGE", why).toString();
        User admin = null;
        for (User x : users.values()) if (x.type == 2 && admin == null) admin = x;
        create(admin, 5, name, mobile, p.get("email"), "");
        return obj("STATUS", "Success", "MESSAGE", "Registration successful. Your password has been sent to " + mobile).toString();
    }

    private User create(User parent, int type, String name, String mobile, String email, String city) {
        User n = new User();
        n.mobile = mobile;
        n.name = name;
        n.type = type;
        n.parent = parent.mobile;
        n.email = email;
        n.city = city;
        n.pass = String.valueOf(100000 + random.nextInt(900000));
        users.put(mobile, n);
        sms(mobile, "your " + TYPES[type] + " login is " + mobile + " password " + n.pass);
        return n;
    }

    private String addCustomer(User u, Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim(), mobile = p.getOrDefault("mobile", "").trim();
        if (u.type >= 5) return "Retailers cannot add users";
        if (name.isEmpty() || name.contains(",")) return "Invalid name";
        if (!mobile.matches("\\d{10}")) return "Invalid mobile number";
        if (users.containsKey(mobile)) return "Mobile number " + mobile + " is already registered";
        User n = create(u, u.type + 1, name, mobile, p.get("email"), p.get("city"));
        return TYPES[n.type] + " " + name + " added. Login details sent to " + mobile;
    }

    private String doRecharge(User u, Map<String, String> p, String now) {
        String code = p.getOrDefault("operator", ""), number = p.getOrDefault("mobile", "").trim();
        String[] op = operators.get(code);
        if (op == null && code.startsWith("P") && operators.containsKey(code.substring(1))) op = operators.get(code.substring(1));
        double amt = amount(p.getOrDefault("txnamt", ""));
        if (op == null || op[1].equals("DTH") && code.startsWith("P")) return "0,FAILURE,Unknown operator code " + code;
        if (op[1].equals("DTH") ? !number.matches("\\d{6,12}") : !number.matches("\\d{10}")) return "0,FAILURE,Invalid number " + number;
        if (amt <= 0) return "0,FAILURE,Invalid amount";
        if (u.main < amt) return "0,FAILURE,Insufficient balance. Available Rs " + money(u.main);
        Recharge r = recharge(u, code, number, amt, "SUCCESS", now);
        return "1,SUCCESS,Recharge of Rs " + money(amt) + " to " + number + " successful. Operator ref " + r.opRef + "," + r.id;
    }

    private String transfer(User u, Map<String, String> p, boolean dmr, String now) {
        User to = users.get(p.getOrDefault("mobile", "").trim());
        double amt = amount(p.getOrDefault("amount", ""));
        if (to == null) return "No user registered with mobile " + p.get("mobile");
        if (to == u) return "Cannot transfer to your own account";
        if (!under(to, u)) return to.name + " (" + to.mobile + ") is not in your network";
        if (amt <= 0) return "Invalid amount";
        if ((dmr ? u.dmr : u.main) < amt) return "Insufficient " + (dmr ? "DMR " : "") + "balance. Available Rs " + money(dmr ? u.dmr : u.main);
        String id = id("FT"), wallet = dmr ? "DMR fund transfer " : "Fund transfer ";
        debit(u, dmr, amt, now, wallet + "to " + to.mobile, "", wallet + id);
        credit(to, dmr, amt, now, wallet + "from " + u.mobile, "", wallet + id);
        return "Rs " + money(amt) + " transferred to " + to.name + " (" + to.mobile + "). Ref " + id + ". Your "
                + (dmr ? "DMR " : "") + "balance Rs " + money(dmr ? u.dmr : u.main);
    }

    private String onlinePayment(Map<String, String> p, String now) {
        User u = auth(p);
        if (u == null) return obj("STATUS", "FAILURE", "MESSAGE", "Invalid username or password").toString();
        double amt = amount(p.getOrDefault("amount", ""));
        if (amt <= 0) return obj("STATUS", "FAILURE", "MESSAGE", "Invalid amount").toString();
        Payment pay = new Payment();
        pay.user = u.mobile;
        pay.amount = amt;
        lastPaymentId = id("PG");
        payments.put(lastPaymentId, pay);
        return obj("STATUS", "PENDING", "MESSAGE", "Payment " + lastPaymentId + " of Rs " + money(amt) + " created on " + now
                + ". Not paid yet: your wallet is credited once the payment is received").toString();
    }

    Beneficiary addBeneficiary(Remitter m, String name, String mobile, String account, String ifsc) {
        Beneficiary b = new Beneficiary();
        String[] bank = banks.getOrDefault(ifsc.substring(0, 4).toUpperCase(), new String[]{"", "Other Bank", "0"});
        b.id = id("BN");
        b.name = name;
        b.mobile = mobile;
        b.account = account;
        b.ifsc = ifsc.toUpperCase();
        b.bank = bank[1];
        b.imps = bank[2];
        m.bens.add(b);
        return b;
    }

    Remitter remitterById(String id) {
        for (Remitter m : remitters.values()) if (m.id.equals(id)) return m;
        return null;
    }

    static Beneficiary find(Remitter m, String id) {
        if (m != null) for (Beneficiary b : m.bens) if (b.id.equals(id)) return b;
        return null;
    }

    private double remaining(Remitter m) {
        if (!m.month.equals(month())) {
            m.month = month();
            m.sent = 0;
        }
        return Double.parseDouble(company.getProperty("dmt.monthlimit")) - m.sent;
    }

    private String moneyApi(String name, Map<String, String> p, String now) {
        User u = auth(p);
        boolean json = name.equals("checkuser.php") || name.equals("limitcheck.php");
        if (u == null) return json ? "[" + obj("Status", "FAILURE", "Message", "Invalid username or password", "DATA", obj()) + "]" : FAIL;
        String mobile = p.getOrDefault("mobile", "").trim(), otp = p.getOrDefault("otp", "").trim();
        Remitter byMobile = remitters.get(mobile), m = remitterById(p.getOrDefault("remitterid", p.getOrDefault("remitid", "")));
        Beneficiary b = find(m, p.getOrDefault("beneficiaryid", ""));
        switch (name) {
            case "checkuser.php": {
                if (byMobile == null) return "[" + obj("Status", "FAILURE", "Message", "Remitter " + mobile + " not registered", "DATA", obj()) + "]";
                if (!byMobile.verified) otp("remitter/" + byMobile.id, mobile);
                List<StringBuilder> list = new ArrayList<>();
                for (Beneficiary x : byMobile.bens)
                    list.add(obj("id", x.id, "name", x.name, "mobile", x.mobile, "account", x.account, "bank", x.bank, "ifsc", x.ifsc,
                            "status", x.status, "imps", x.imps, "last_success_date", x.lastDate, "last_success_name", x.lastName,
                            "last_success_imps", x.lastImps));
                StringBuilder rem = obj("id", byMobile.id, "name", byMobile.name, "mobile", byMobile.mobile, "pincode", byMobile.pin,
                        "is_verified", byMobile.verified ? "1" : "0", "remaining_limit", money(remaining(byMobile)));
                return "[" + obj("Status", "SUCCESS", "Message", "Remitter found", "DATA", obj("remitter", rem, "beneficiary", arr(list))) + "]";
            }
            case "limitcheck.php":
                return byMobile == null ? obj("TRANSLIMIT", "0.00", "REMAININGLIMIT", "0.00").toString()
                        : obj("TRANSLIMIT", money(Double.parseDouble(company.getProperty("dmt.monthlimit"))), "REMAININGLIMIT", money(remaining(byMobile))).toString();
            case "createuser.php": {
                String rname = p.getOrDefault("name", "").trim();
                if (!mobile.matches("\\d{10}")) return "CODE:1,FAILURE,Invalid mobile number";
                if (byMobile != null) return "CODE:1,FAILURE,Remitter " + mobile + " is already registered";
                if (rname.isEmpty() || rname.contains(",")) return "CODE:1,FAILURE,Invalid name";
                if (!p.getOrDefault("pincode", "").matches("\\d{6}")) return "CODE:1,FAILURE,Invalid pin code";
                Remitter n = new Remitter();
                n.id = id("RM");
                n.mobile = mobile;
                n.name = rname;
                n.pin = p.get("pincode");
                n.month = month();
                remitters.put(mobile, n);
                otp("remitter/" + n.id, mobile);
                return "CODE:0,SUCCESS,Remitter registered. OTP sent to " + mobile + "," + rname + "," + n.id;
            }
            case "wallet_verify.php":
                if (m == null || !m.mobile.equals(mobile)) return "1,FAILURE,Unknown remitter";
                if (!checkOtp("remitter/" + m.id, otp)) return "1,FAILURE,Invalid OTP";
                m.verified = true;
                return "0,SUCCESS,Remitter " + m.mobile + " verified";
            case "addbeneficiary.php": {
                String bname = p.getOrDefault("name", "").trim(), acc = p.getOrDefault("account", "").trim(), ifsc = p.getOrDefault("ifsc", "").trim();
                if (m == null || !m.verified) return "1,FAILURE,Remitter not registered or not verified";
                if (bname.isEmpty() || bname.contains(",") || bname.contains(":")) return "1,FAILURE,Invalid beneficiary name";
                if (!acc.matches("\\d{9,18}")) return "1,FAILURE,Invalid account number";
                if (!ifsc.matches("[A-Za-z]{4}0[A-Za-z0-9]{6}")) return "1,FAILURE,Invalid IFSC code";
                for (Beneficiary x : m.bens) if (x.account.equals(acc)) return "1,FAILURE,Account " + acc + " is already added";
                Beneficiary n = addBeneficiary(m, bname, mobile, acc, ifsc);
                otp("beneficiary/" + n.id, m.mobile);
                return "0,SUCCESS,Beneficiary added. OTP sent to " + m.mobile + ",Name:" + bname + ",BeneficiaryId:" + n.id;
            }
            case "beneficiaryverify.php":
                if (b == null) return "1,FAILURE,Unknown beneficiary";
                if (!checkOtp("beneficiary/" + b.id, otp)) return "1,FAILURE,Invalid OTP";
                b.status = "1";
                return "0,SUCCESS,Beneficiary " + b.name + " verified";
            case "resendotp.php": {
                if (b == null) return "1,FAILURE,Unknown beneficiary";
                String key = otps.containsKey("delete/" + b.id) ? "delete/" + b.id : "beneficiary/" + b.id;
                otp(key, m.mobile);
                return "0,SUCCESS,OTP resent to " + m.mobile;
            }
            case "beneficiarydelete.php":
                if (b == null) return "1,FAILURE,Unknown beneficiary";
                if (b.status.equals("1")) {
                    otp("delete/" + b.id, m.mobile);
                    return "0,SUCCESS,OTP sent to " + m.mobile + " to confirm deletion";
                }
                m.bens.remove(b);
                return "0,SUCCESS,Beneficiary " + b.name + " deleted";
            case "beneficiarydelete-otp.php":
                if (b == null) return "1,False,Unknown beneficiary";
                if (!checkOtp("delete/" + b.id, otp)) return "1,False,Invalid OTP";
                m.bens.remove(b);
                return "0,SUCCESS,Beneficiary " + b.name + " deleted";
            case "moneytransfer.php": {
                Beneficiary to = find(byMobile, p.getOrDefault("beneficiaryid", ""));
                double amt = amount(p.getOrDefault("amount", ""));
                String type = p.getOrDefault("type", "").toUpperCase();
                String why = byMobile == null ? "Remitter not registered" : !byMobile.verified ? "Remitter not verified"
                        : to == null ? "Unknown beneficiary" : amt <= 0 ? "Invalid amount"
                        : !type.equals("IMPS") && !type.equals("NEFT") ? "Invalid transfer type"
                        : type.equals("IMPS") && !to.imps.equals("1") ? "IMPS not available for " + to.bank
                        : amt > remaining(byMobile) ? "Monthly limit exceeded. Remaining Rs " + money(remaining(byMobile))
                        : u.dmr < amt ? "Insufficient DMR balance. Available Rs " + money(u.dmr) : null;
                if (why != null) return "CODE:1,FAILURE," + why;
                String id = id("DMT");
                byMobile.sent += amt;
                to.lastDate = now;
                to.lastName = to.name;
                to.lastImps = type;
                debit(u, true, amt, now, "Money transfer " + id, "", type + " to " + to.name + " " + to.account + " " + to.ifsc);
                return "CODE:0,SUCCESS,Rs " + money(amt) + " sent to " + to.name + " by " + type + "," + id;
            }
            default:
                return null;
        }
    }
}
