/*
 * Main-thread handler that parses PlansThread's result into catalogs and shows them in a
 * full-screen list with two selectable headers. The response must be an object whose "records"
 * text is wrapped in brackets and parsed as an array. From each record, up to two Catalog entries
 * are built, "Plan" and "Add-On Pack", and each holds ProductDetail items whose generic fields
 * carry the four duration prices, the description, the plan name and the update time. The handler
 * then dismisses the progress dialog. If any catalog was built, it opens the list on the first
 * "Plan" catalog and gives the shared list to PlanSelectListener and AddOnSelectListener.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.model.Catalog;
import com.mobile.shopping.muhubpay.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PlansHandler extends Handler {
    final PlansThread thread;

    PlansHandler(PlansThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 0x00002) {

            // This list is fresh for each message, and the two listeners created below share it by
            // reference.
            List<Catalog> catalogs = new ArrayList<>();

            if (!thread.result.equalsIgnoreCase("")) {

                try {
                    JSONObject jo = new JSONObject(thread.result);

                    String records = jo.getString("records");
                    // For example, a records object {"Plan":..,"Add-On Pack":..} becomes a
                    // one-element array, so the loop below runs once for it.
                    records = "[" + records + "]";
                    System.out.println("plansDetails==" + records);

                    JSONArray rs = new JSONArray(records);
                    for (int i = 0; i < rs.length(); i++) {

                        JSONObject rr = rs.getJSONObject(i);

                        List<ProductDetail> productDetails = null;
                        Catalog company;

                        // Each section has its own try, so a missing "Plan" key still lets "Add-On
                        // Pack" be parsed. Because the catalog is added only after its loop, a
                        // failure partway through a section drops that whole section.
                        try {
                            productDetails = new ArrayList<>();
                            String plan = rr.getString("Plan");
                            System.out.println(i + "==Plan==" + plan);
                            company = new Catalog();
                            company.setName("Plan");
                            JSONArray product = new JSONArray(plan);
                            for (int j = 0; j < product.length(); j++) {
                                ProductDetail productDetail = new ProductDetail();
                                JSONObject p = product.getJSONObject(j);
                                // "rs" holds a JSON object as text, mapping duration keys such as
                                // "1 MONTHS" to prices, so it is parsed a second time.
                                String rs1 = p.getString("rs").trim();
                                JSONObject rs2 = new JSONObject(rs1);
                                // The mapping is id/brand for 1 MONTHS, name/model for 3 MONTHS,
                                // code/color for 6 MONTHS and category/size for 1 YEAR. A missing
                                // duration sets both its label and its price to empty, which
                                // PlanAdapter hides.
                                try {
                                    String onemonths = rs2.getString("1 MONTHS").trim();
                                    productDetail.setId("1 MONTHS");
                                    productDetail.setBrand(onemonths);
                                } catch (Exception e) {
                                    productDetail.setId("");
                                    productDetail.setBrand("");
                                }
                                try {
                                    String threemonths = rs2.getString("3 MONTHS").trim();
                                    productDetail.setName("3 MONTHS");
                                    productDetail.setModel(threemonths);
                                } catch (Exception e) {
                                    productDetail.setName("");
                                    productDetail.setModel("");
                                }
                                try {
                                    String sixmonths = rs2.getString("6 MONTHS").trim();
                                    productDetail.setCode("6 MONTHS");
                                    productDetail.setColor(sixmonths);
                                } catch (Exception e) {
                                    productDetail.setCode("");
                                    productDetail.setColor("");
                                }
                                try {
                                    String twelvemonths = rs2.getString("1 YEAR").trim();
                                    productDetail.setCategory("1 YEAR");
                                    productDetail.setSize(twelvemonths);
                                } catch (Exception e) {
                                    productDetail.setCategory("");
                                    productDetail.setSize("");
                                }

                                // These three keys are required: a missing one throws out of the
                                // section, dropping every plan of this catalog.
                                String desc = p.getString("desc").trim();
                                String planname = p.getString("plan_name").trim();
                                String lastupdate = p.getString("last_update").trim();
                                productDetail.setNote(desc);
                                productDetail.setWeight(planname);
                                productDetail.setImage(lastupdate);

                                productDetails.add(productDetail);


                            }
                            company.setProducts(productDetails);
                            catalogs.add(company);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // This is the same parse for the "Add-On Pack" key. Several records can
                        // each add a catalog with the same name, and the listeners show only the
                        // first.
                        try {
                            productDetails = new ArrayList<>();
                            String plan = rr.getString("Add-On Pack");
                            System.out.println(i + "==Add-On Pack==" + plan);
                            company = new Catalog();
                            company.setName("Add-On Pack");
                            JSONArray product = new JSONArray(plan);
                            for (int j = 0; j < product.length(); j++) {
                                ProductDetail productDetail = new ProductDetail();
                                JSONObject p = product.getJSONObject(j);
                                String rs1 = p.getString("rs").trim();
                                JSONObject rs2 = new JSONObject(rs1);
                                try {
                                    String onemonths = rs2.getString("1 MONTHS").trim();
                                    productDetail.setId("1 MONTHS");
                                    productDetail.setBrand(onemonths);
                                } catch (Exception e) {
                                    productDetail.setId("");
                                    productDetail.setBrand("");
                                }
                                try {
                                    String threemonths = rs2.getString("3 MONTHS").trim();
                                    productDetail.setName("3 MONTHS");
                                    productDetail.setModel(threemonths);
                                } catch (Exception e) {
                                    productDetail.setName("");
                                    productDetail.setModel("");
                                }
                                try {
                                    String sixmonths = rs2.getString("6 MONTHS").trim();
                                    productDetail.setCode("6 MONTHS");
                                    productDetail.setColor(sixmonths);
                                } catch (Exception e) {
                                    productDetail.setCode("");
                                    productDetail.setColor("");
                                }
                                try {
                                    String twelvemonths = rs2.getString("1 YEAR").trim();
                                    productDetail.setCategory("1 YEAR");
                                    productDetail.setSize(twelvemonths);
                                } catch (Exception e) {
                                    productDetail.setCategory("");
                                    productDetail.setSize("");
                                }

                                String desc = p.getString("desc").trim();
                                String planname = p.getString("plan_name").trim();
                                String lastupdate = p.getString("last_update").trim();
                                productDetail.setNote(desc);
                                productDetail.setWeight(planname);
                                productDetail.setImage(lastupdate);

                                productDetails.add(productDetail);


                            }
                            company.setProducts(productDetails);
                            catalogs.add(company);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    // A failure at the outer level, such as a non-object response or a missing
                    // "records", clears any catalogs built so far, so no list dialog opens.
                    catalogs.clear();
                    e.printStackTrace();
                    Toast.makeText(thread.activity, "Plan Not Available", Toast.LENGTH_LONG).show();
                }
            } else {
                catalogs.clear();
                Toast.makeText(thread.activity, "Plan Not Available", Toast.LENGTH_LONG).show();
            }
            // The progress dialog comes down before the decision, so it closes whether or not a
            // list is shown.
            thread.dialog.dismiss();
            if (catalogs.size() > 0) {


                System.out.println("dialog open=========");
                final Dialog dialog;
                dialog = new Dialog(thread.activity);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.planlist_maindth);

                //open the dialog screen on full screen
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                dialog.setCancelable(true);

                // The header in plan shows the current catalog's name. The view held in addons
                // switches to the "Plan" catalog, and the view held in romingPacks switches to
                // "Add-On Pack".
                TextView plan = (TextView) dialog.findViewById(R.id.textViewcategory);
                TextView addons = (TextView) dialog.findViewById(R.id.textViewplan);
                TextView romingPacks = (TextView) dialog.findViewById(R.id.textViewaddon);
                ListView recharge_Format_list = (ListView) dialog.findViewById(R.id.lazyList1);
                try {
                    // If only an add-on catalog exists, this finds nothing, and the list stays
                    // empty until the add-on header is tapped.
                    for (int i = 0; i < catalogs.size(); i++) {
                        if (catalogs.get(i).getName().equalsIgnoreCase("Plan")) {
                            List<ProductDetail> categories = catalogs.get(i).getProducts();
                            plan.setText("Plan");

                            DTHActivity.PlanAdapter planAdapter = thread.activity.new PlanAdapter(thread.activity, categories, dialog, thread.targetField);
                            recharge_Format_list.setAdapter(planAdapter);
                            planAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                addons.setOnClickListener(new PlanSelectListener(this, catalogs, plan, dialog, recharge_Format_list));

                romingPacks.setOnClickListener(new AddOnSelectListener(this, catalogs, plan, dialog, recharge_Format_list));

                dialog.show();

            } else {
                // Nothing is opened for an empty list; the "Plan Not Available" toast has already
                // been shown on the empty-result and failure paths.
                System.out.println("list empty=======");
            }
        }

    }


}
