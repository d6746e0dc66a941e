/*
 * Shows one page at a time of products that can be bought with the user's points, and lets the
 * user exchange a chosen quantity of one product. On creation it fetches the user's account,
 * chosen by app.UserType, and stores its Score. That response then starts the address lookup and
 * loads page one of GetProductList. lastPage and nextPage change pageIndex and reload the list
 * with 15 items per page, each time building a new ProductAdapter over that page's JSONArray.
 * Tapping exchange goes createDialog, then exchangeProductDialog (which checks cost against
 * Score), then exchangeProduct, and finally getUserMsg refreshes the score. Score and
 * insuredAddressID come from earlier async responses, so an exchange confirmed before they arrive
 * sees their initial 0.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

import java.util.ArrayList;

/**
 * 产品兑换
 */

public class ProductExchange extends ICActivityWithTitle {

    /**
     * The list's adapter is replaced on every page load; Mode.BOTH allows pulling from either end.
     */
    PullToRefreshListView listView;
    ArrayList<TextView> tv_list;
    /**
     * Shows Score as text; it is updated after the first account load and after each successful
     * exchange.
     */
    TextView myScores;
    CardView cardView;
    /**
     * One-based page number sent as PageIndex. lastPage and nextPage change it before their
     * request is sent.
     */
    int pageIndex;
    /**
     * Point balance from the latest account response. exchangeProductDialog reads it to reject
     * quantities whose total cost is more than this.
     */
    int Score = 0;
    /**
     * InsuredAddressID taken from the first InsuredAddressFilter result and sent with every
     * exchange; it stays 0 until that lookup succeeds.
     */
    int insuredAddressID = 0;
    /**
     * Activity reference that the adapter passes to Util.remoteToImageView when loading row
     * images.
     */
    ICActivity me;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_exchange);

        // Set before any load so that both page buttons count from the first page.
        pageIndex = 1;
        listView = (PullToRefreshListView) this.findViewById(R.id.product_listview);
        myScores = (TextView) this.findViewById(R.id.product_scores);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // UserType 3 is looked up by IDCardNo on the HLT endpoint, and every other type uses the
        // PKB endpoint with no body. For a type-3 user without an IDCardNo no request is sent, so
        // Score stays 0 and no product page is loaded, because fetchData(1) only runs from the
        // account response.
        if (app.UserType != 3) {
            getInfoAndFetchData(app.USER_MSG_PKB, null);
        } else {
            if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
                JSONObject obj = new JSONObject();
                obj.put("IDCardNo", app.IDCardNo);
                getInfoAndFetchData(app.USER_MSG_HLT, obj);
            }
        }

        me = this;

        tv_list = new ArrayList<>();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Opens the exchange history screen through app.coverBy.
     */
    public void productHistory(View view) {
        app.coverBy(this, HistoryProduct.class);
    }

    /**
     * Shows the previous page. At page 1 or below, pageIndex is clamped to 1 and only a first-page
     * notice appears. Otherwise pageIndex is decremented before the request, so it has already
     * changed even if the request fails.
     */
    public void lastPage(View view) {
        if (pageIndex <= 1) {
            pageIndex = 1;
            app.pop(this, R.string.ProductExchange_is_first_page);
            return;
        }

        pageIndex--;

        JSONObject post = new JSONObject();
        post.put("PageIndex", pageIndex);
        post.put("PageSize", 15);

        app.post("GetProductList", post, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                try {
                    // Final so that both click callbacks can turn a row position back into the
                    // ProductID and ExchangePoint of this same page.
                    final JSONArray jsonArray = result.getJSONArray("Results");
                    listView.setAdapter(new ProductAdapter(ProductExchange.this, jsonArray, new BtnClickListener() {
                        @Override
                        public void onBtnClick(int position) {
                            // ExchangePoint is the price of one unit and travels on as the prices
                            // argument through both dialogs.
                            createDialog(jsonArray.getJSONObject(position).getInteger("ProductID"), jsonArray.getJSONObject(position).getInteger("ExchangePoint"));
                        }
                    }, new BtnClickListener() {
                        @Override
                        public void onBtnClick(int position) {
                            jumpToDetailProduct(jsonArray.getJSONObject(position).getInteger("ProductID"));
                        }
                    }));
                } catch (NullPointerException e) {
                    app.pop(ProductExchange.this, R.string.Global_no_data);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(ProductExchange.this, message);
            }
        });
    }

    /**
     * Pre-increments pageIndex and requests that page. An empty result undoes the increment and
     * shows a last-page notice without replacing the adapter, so the current page stays on screen.
     * Example: on page 3 with no page 4, pageIndex goes from 3 to 4, Results is empty, and
     * pageIndex returns to 3.
     */
    public void nextPage(View view) {
        JSONObject post = new JSONObject();
        post.put("PageIndex", ++pageIndex);
        post.put("PageSize", 15);

        app.post("GetProductList", post, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                try {
                    final JSONArray jsonArray = result.getJSONArray("Results");
                    if (jsonArray.size() == 0) {
                        pageIndex--;
                        app.pop(ProductExchange.this, R.string.ProductExchange_is_last_page);
                        return;
                    }
                    listView.setAdapter(new ProductAdapter(ProductExchange.this, jsonArray, new ProductExchange.BtnClickListener() {
                        @Override
                        public void onBtnClick(int position) {
                            createDialog(jsonArray.getJSONObject(position).getInteger("ProductID"), jsonArray.getJSONObject(position).getInteger("ExchangePoint"));
                        }
                    }, new ProductExchange.BtnClickListener() {
                        @Override
                        public void onBtnClick(int position) {
                            jumpToDetailProduct(jsonArray.getJSONObject(position).getInteger("ProductID"));
                        }
                    }));
                } catch (NullPointerException e) {
                    app.pop(ProductExchange.this, R.string.Global_no_data);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(ProductExchange.this, message);
            }
        });
    }

    /**
     * Second dialog, which asks how many units to exchange. It is not cancelable, so only its two
     * buttons close it.
     */
    public void exchangeProductDialog(final int productId, final int prices) {
        View promptsView = li.inflate(R.layout.dialog_exchange_product, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.Yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                try {
                                    // Empty or non-numeric text throws NumberFormatException and
                                    // shows the not-a-number notice; zero and negative counts get
                                    // the same notice below.
                                    int count = Integer.parseInt(userInput.getText().toString());

                                    if (count <= 0) {
                                        app.pop(ProductExchange.this, R.string.ProductExchange_not_number);
                                    } else if ((long) prices * count > Score) {
                                        app.pop(ProductExchange.this, R.string.ProductExchange_not_enough_money);
                                    } else {
                                        // The displayed score is not reduced here; exchangeProduct
                                        // reloads it from the server after the order succeeds.
                                        exchangeProduct(productId, count, insuredAddressID);
                                    }
                                } catch (NumberFormatException e) {
                                    app.pop(ProductExchange.this, R.string.ProductExchange_not_number);
                                } catch (NullPointerException e) {
                                }
                                // Tracking runs whatever the validation outcome, because neither
                                // catch block returns.
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        })
                .setNegativeButton(R.string.Global_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * First confirmation step. Yes opens the quantity dialog, passing productId and prices along
     * unchanged.
     */
    public void createDialog(final int productId, final int prices) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ProductExchange_reminder);
        builder.setMessage(R.string.ProductExchange_are_you_sure_exchange_product);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds and shows the quantity dialog before this one is cancelled.
                exchangeProductDialog(productId, prices);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reads Score from the first Results entry and shows it, then starts the address lookup and
     * page one of the product list. Any exception while reading, such as an empty Results array or
     * a missing Score, shows the no-data notice and skips both follow-up loads, since they come
     * after the read.
     */
    private void getInfoAndFetchData(String modelUrl, JSONObject post) {
        app.post(modelUrl, post, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                try {
                    JSONArray accountList = result.getJSONArray("Results");
                    JSONObject accountItem = accountList.getJSONObject(0);
                    Score = accountItem.getInteger("Score");
                    myScores.setText(Score + "");
                    getAddressInfo();
                    fetchData(1);
                } catch (Exception e) {
                    app.pop(ProductExchange.this, R.string.Global_no_data);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(ProductExchange.this, message);
            }
        });
    }

    /**
     * Adapter over one page's JSONArray. It reports only row positions; the activity's callbacks
     * resolve those positions against the same array.
     */
    private class ProductAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private JSONArray data;
        private BtnClickListener mClickListener = null;
        private BtnClickListener detailProductListener = null;

        public ProductAdapter(Context context, JSONArray data, BtnClickListener mClickListener, BtnClickListener detailProductListener) {
            this.inflater = LayoutInflater.from(context);
            this.data = data;
            this.mClickListener = mClickListener;
            this.detailProductListener = detailProductListener;
        }

        @Override
        public int getCount() {
            // One row per element of the page's array.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its inflated layout, but the tags and listeners below are set
            // again on every bind, so a reused row reports its new position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_product, parent, false);
            }

            JSONObject obj = data.getJSONObject(position);

            LinearLayout productScreenLayout = (LinearLayout) convertView
                    .findViewById(R.id.product_item);
            // The click listener reads this tag back as the row position.
            productScreenLayout.setTag(position);
            productScreenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailProductListener != null) {
                        detailProductListener.onBtnClick((Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The exchange button gets its own tag and listener, separate from the row's detail
            // listener.
            Button exchangeButton = (Button) convertView.findViewById(R.id.button_exchange);
            exchangeButton.setTag(position);
            exchangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onBtnClick((Integer) v.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The name, description, StockNum and ExchangePoint fields are read as strings for
            // display.
            ImageView view = (ImageView) convertView.findViewById(R.id.product_view);
            ((TextView) convertView.findViewById(R.id.product_description)).setText(obj.getString("ProductDesc"));
            ((TextView) convertView.findViewById(R.id.product_name)).setText(obj.getString("ProductName"));
            ((TextView) convertView.findViewById(R.id.product_repertory)).setText(obj.getString("StockNum"));
            ((TextView) convertView.findViewById(R.id.product_exchange)).setText(obj.getString("ExchangePoint"));
            TextView textView = ((TextView) convertView.findViewById(R.id.tv_time));
            tv_list.add(textView);
            String url = obj.getString("ShowImage");
            // Loads the ShowImage URL into the row's image view through Util.remoteToImageView,
            // passing the activity me and 256.
            Util.remoteToImageView(url, view, me, 256);

            return convertView;
        }
    }


    /**
     * Callback that receives a row position. The adapter holds one for the exchange button and one
     * for taps on the whole row.
     */
    public interface BtnClickListener {
        void onBtnClick(int position);
    }

    /**
     * Posts with no body and keeps the InsuredAddressID of the first result. On any failure,
     * insuredAddressID keeps its previous value.
     */
    private void getAddressInfo() {
        app.post("InsuredAddressFilter", null, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                try {
                    int value = result.getJSONArray("Results").getJSONObject(0).getInteger("InsuredAddressID");
                    insuredAddressID = value;
                } catch (Exception e) {
                    app.pop(ProductExchange.this, R.string.Global_no_data);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(ProductExchange.this, message);
            }
        });
    }

    /**
     * Sends the order. On success the response body is not read; instead the account is fetched
     * again, using the same user-type branch as onCreate, through getUserMsg, which refreshes only
     * Score and its label.
     */
    private void exchangeProduct(int productId, int productAmount, int insuredAddressId) {
        JSONObject post = new JSONObject();
        post.put("ProductId", productId);
        post.put("ProductAmount", productAmount);
        post.put("InsuredAddressID", insuredAddressId);
        app.post("ProductExchange", post, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                if (app.UserType != 3) {
                    getUserMsg(app.USER_MSG_PKB, null);
                } else {
                    if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
                        JSONObject obj = new JSONObject();
                        obj.put("IDCardNo", app.IDCardNo);
                        getUserMsg(app.USER_MSG_HLT, obj);
                    }
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(ProductExchange.this, message);
            }
        });

    }


    /**
     * Stores the product ID in app.product.productIdToExchange before opening ProductDetail.
     */
    public void jumpToDetailProduct(int productIDToExchange) {
        app.product.productIdToExchange = productIDToExchange;
        app.coverBy(this, ProductDetail.class);
    }

    /**
     * Loads the given page into a new adapter. It is called once, with page 1, after the score
     * arrives, and it does not change pageIndex. A failed read here shows the server-error notice
     * rather than no-data.
     */
    private void fetchData(int currentPage) {

        final JSONObject jsonToServer = new JSONObject();
        jsonToServer.put("PageIndex", currentPage);
        jsonToServer.put("PageSize", 15);

        app.post("GetProductList", jsonToServer, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                try {
                    final JSONArray jsonArray = result.getJSONArray("Results");
                    listView.setAdapter(new ProductAdapter(ProductExchange.this, jsonArray, new BtnClickListener() {
                        @Override
                        public void onBtnClick(int position) {
                            createDialog(jsonArray.getJSONObject(position).getInteger("ProductID"), jsonArray.getJSONObject(position).getInteger("ExchangePoint"));
                        }
                    }, new BtnClickListener() {
                        @Override
                        public void onBtnClick(int position) {
                            jumpToDetailProduct(jsonArray.getJSONObject(position).getInteger("ProductID"));
                        }
                    }));
                } catch (NullPointerException e) {
                    app.pop(ProductExchange.this, R.string.Global_server_error);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(ProductExchange.this, message);
            }
        });
    }

    /**
     * Same account read as getInfoAndFetchData, but it only updates Score and its label, without
     * reloading the address or the product list.
     */
    public void getUserMsg(String modelUrl, JSONObject post) {
        app.post(modelUrl, post, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                try {
                    JSONArray accountList = result.getJSONArray("Results");
                    JSONObject accountItem = accountList.getJSONObject(0);
                    Score = accountItem.getInteger("Score");
                    myScores.setText(Score + "");
                } catch (Exception e) {
                    app.pop(ProductExchange.this, R.string.Global_no_data);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(ProductExchange.this, message);
            }
        });
    }

}
