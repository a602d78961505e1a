/*
 * Bridges a WebView page and the native auction screens. The page calls the @JavascriptInterface
 * methods to push bid data and lot or auction details, to read ids and the login token, and to
 * open the login, lot, margin or another web page. The hosting Java code must first supply the
 * Context, the two bid buttons (setTextView, setText), the live-status layout (setrl) and the ids.
 * Bridge calls arrive off the UI thread, so getData, setAuction and getLotDetail post their view
 * changes through runOnUiThread. Auction and spec numbers are also written into static fields of
 * LiveActivity, which that screen shares.
 */
package com.example.auction.iInterface;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.auction.act.BaseActivity;
import com.example.auction.act.LiveActivity;
import com.example.auction.act.LoginActivity;
import com.example.auction.act.MyMarginActivity;
import com.example.auction.act.WebViewActivity;
import com.example.auction.app.LoginManager;
import com.example.auction.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptinterface {

    /**
     * Used to start activities and also cast to BaseActivity or WebViewActivity, so it must be an
     * activity of the type each method expects.
     */
    private Context mContext;
    private int specId;//专场id
    private String specNum;//逻辑专场号
    private String auctionId;
    private int lotNum;//拍品列表页的拍品LotNum
    private int price;//竞拍的价格
    private int halfprice;//半口价
    private String currentPrice;//当前价格
    private String userPrice;//自己出的价格
    private String nextHalfPrice;//自己出的 半口价价格
    private RelativeLayout relativeLayout;
    private int id;//竞品Id
    private  String status;
    private String myprice="0";
    private String nextPriceStr; //下一口出价格
    private String nextHalfPriceStr;//下一口 半口价 出价格
    private int nextPrice;//出价
    private boolean showHalfPrice;
    /**
     * getData and getLotDetail dereference these two buttons on the UI thread, so both must be set
     * before the page calls those methods.
     */
    private TextView auto_auction;
    private TextView agent_auction;

    public JavaScriptinterface(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Stores the full-bid button, which getData relabels and enables or greys.
     */
    public void setTextView(TextView textView){
        this.auto_auction=textView;
    }

    /**
     * Stores the half-price button, which getData shows, hides, enables or greys.
     */
    public void setText(TextView textView){
        this.agent_auction = textView;
    }

    /**
     * Closes the hosting page; the cast throws ClassCastException if the context is not a
     * WebViewActivity.
     */
    @JavascriptInterface
    public void finish(){
        ((WebViewActivity)mContext).finish();
    }

    /**
     * Exposed to the page. setId below is callable only from Java, because only annotated methods
     * reach JavaScript.
     */
    @JavascriptInterface
    public int getId(){
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JavascriptInterface
    public void getData ( String data ) throws JSONException {
    Log.e("这是h5的值",data);
        final JSONObject jsonObject;
        try {
            jsonObject=new JSONObject(data);
            // This runs before the UI post, so getPrice already holds the new bid even if a later
            // key such as showHalfPrice fails.
            setPrice(jsonObject.getInt("nextPrice"));
            sethalfPrice(jsonObject.optInt("nextHalfPrice"));
            nextPriceStr = jsonObject.optString("nextPriceStr");
            currentPrice = jsonObject.optString("currentPrice");
            userPrice = jsonObject.optString("userPrice");
            nextHalfPriceStr = jsonObject.optString("nextHalfPriceStr");
            showHalfPrice = jsonObject.getBoolean("showHalfPrice");
            final int tempUserId = jsonObject.optInt("tempUserId");
            final int remainAmount = jsonObject.optInt("remainAmount");
            // remaining amount scaled down by 1.15 before comparing with the bid
            final int bidLimit = ( int )(remainAmount/1.15);
            final int state = jsonObject.optInt("state");
            final int halfPrice = jsonObject.optInt("nextHalfPrice");
            ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The label is refreshed on every call. The enable logic below runs only while
                    // LiveActivity.isopen is true; otherwise both buttons keep their previous
                    // state.
                    auto_auction.setText("出价"+nextPriceStr);
                    if (LiveActivity.isopen) {
                        // Only state 2 allows bidding; any other state greys and disables the
                        // button.
                        if (state != 2) {
                            auto_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                            auto_auction.setEnabled(false);
                            auto_auction.setClickable(false);
                        } else {
                            // nextPrice was already read successfully above, so this catch exists
                            // only to satisfy the checked exception.
                            try {
                            // Example: remainAmount 1000 gives bidLimit 869 (1000 / 1.15 = 869.56,
                            // truncated). A nextPrice of 900 then greys the button, while 800
                            // passes on to the user check.
                            if (bidLimit < jsonObject.getInt("nextPrice")){
                                auto_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                                auto_auction.setEnabled(false);
                                auto_auction.setClickable(false);
                            }else {
                                // A user whose id equals tempUserId cannot bid again; anyone else
                                // gets the active colour.
                                if (tempUserId != LoginManager.getInstance().getUserEntity().getUser_info().getId()){
                                    auto_auction.setBackgroundColor(Color.parseColor("#A57A43"));
                                    auto_auction.setEnabled(true);
                                    auto_auction.setClickable(true);
                                }else {
                                    auto_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                                    auto_auction.setEnabled(false);
                                    auto_auction.setClickable(false);
                                }
                            }

                                } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }



                        // The button is hidden when either the string or the numeric half price is
                        // absent (the opt defaults are "" and 0). INVISIBLE hides it but keeps its
                        // layout space.
                        if ("".equals(nextHalfPriceStr) || halfPrice == 0) {
                            agent_auction.setVisibility(View.INVISIBLE);
                            agent_auction.setText("半口价");
                            agent_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                            agent_auction.setEnabled(false);
                            agent_auction.setClickable(false);
                        } else {
                            agent_auction.setVisibility(View.VISIBLE);
                            agent_auction.setText("半口价" + nextHalfPriceStr);
                            if (state != 2) {
                                agent_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                                agent_auction.setEnabled(false);
                                agent_auction.setClickable(false);
                            } else {
                                // The same 1.15-scaled limit used for the full bid is checked here
                                // against the half price.
                                if (bidLimit < jsonObject.optInt("nextHalfPrice")){
                                    agent_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                                    agent_auction.setEnabled(false);
                                    agent_auction.setClickable(false);
                                }else {
                                    if (tempUserId != LoginManager.getInstance().getUserEntity().getUser_info().getId()) {
                                        // Half-price bidding additionally requires the page's
                                        // showHalfPrice flag.
                                        if (showHalfPrice) {
                                            agent_auction.setBackgroundColor(Color.parseColor("#A57A43"));
                                            agent_auction.setEnabled(true);
                                            agent_auction.setClickable(true);
                                        } else {
                                            agent_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                                            agent_auction.setEnabled(false);
                                            agent_auction.setClickable(false);
                                        }
                                    }else {
                                        agent_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                                        agent_auction.setEnabled(false);
                                        agent_auction.setClickable(false);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getLotsDetail ( String data ) throws JSONException {
        Log.e("这是h5的值", data);
        JSONObject jsonObject = new JSONObject(data);
        int id = jsonObject.getInt("lotId");
        int specId = jsonObject.getInt("specId");
        String specNum = jsonObject.optString("specNum");
        String auctionId = jsonObject.optString("auctionId");
        Intent intent = new Intent(mContext, LiveActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("specId", specId);
        intent.putExtra("specNum", specNum);
        intent.putExtra("islot", true);
        intent.putExtra("auctionId", auctionId);
        intent.putExtra("title", jsonObject.optString("specName"));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public int getSpecId () {
        return specId;
    }

    @JavascriptInterface
    public String getToken () {
        String token = "";
        try {
            if (LoginManager.getInstance().getUserEntity() != null) {
                token = LoginManager.getInstance().getUserEntity().getAccess_token();
            }
        } catch (Exception e) {

        }
        return token;
    }

    public void setSpecId ( int specId ) {
        this.specId = specId;
    }

    @JavascriptInterface
    public String getSpecNum () {
        return specNum;
    }

    public void setSpecNum ( String specNum ) {
        this.specNum = specNum;
    }

    @JavascriptInterface
    public int getLotNum () {
        return lotNum;
    }

    public void setLotNum ( int lotNum ) {
        this.lotNum = lotNum;
    }



    @JavascriptInterface
    public void goLogin () {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void setAuction(String data) throws JSONException {
        Log.e("这是auction",data);
        JSONObject jsonObject = new JSONObject(data);
        LiveActivity.auctionId = jsonObject.getString("auctionId");
        LiveActivity.specNum = jsonObject.getString("specNum");
        final int isAuction = jsonObject.getInt("liveStatus");
        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isAuction == 1){
                    relativeLayout.setVisibility(View.VISIBLE);
                }else {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Holds the Java-side value that getAuctionId returns to the page; setAuction and getLotDetail
     * do not change it.
     */
    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    @JavascriptInterface
    public String getAuctionId(){
        return auctionId;
    }

    @JavascriptInterface
    public void goWebView(String info ) throws JSONException {
        JSONObject jsonObject = new JSONObject(info);
        String url = jsonObject.optString("url");
        String title = jsonObject.optString("title");
        Intent intent = new Intent(mContext,WebViewActivity.class);
        intent.putExtra("title",title);
        if (!Uri.parse(UrlUtils.online).getHost().equals(Uri.parse(url).getHost())) {
            intent.putExtra("isrule", true);
            intent.putExtra("url", UrlUtils.online+url);
        }else {
            intent.putExtra("url", url);
        }
        mContext.startActivity(intent);
    }


    /**
     * These price accessors are not annotated, so only Java code can use them.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void sethalfPrice(int halfprice) {
        this.halfprice = halfprice;
    }

    public int gethalfPrice() {
        return halfprice;
    }

    /**
     * setAuction and getLotDetail dereference this layout on the UI thread, so it must be set
     * first.
     */
    public void setrl(RelativeLayout relativeLayout){
        this.relativeLayout = relativeLayout;
    }

    @JavascriptInterface
    public void getLotDetail(String data) throws JSONException {
        Log.e("这是data",data);
        JSONObject jsonObject = new JSONObject(data);
        final int isAuction = jsonObject.getInt("liveStatus");
        LiveActivity.auctionId = jsonObject.getInt("auctionId")+"";
        LiveActivity.specNum = jsonObject.getInt("specNum")+"";
        final String status = jsonObject.optString("status");
        setStatus(status);
        final String title = jsonObject.optString("specName");

        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At status "3" the half-price button is greyed only if its label reads exactly
                // "网络委托"; any other label is left alone.
                if (status.equals("3")){
                    if (agent_auction.getText().toString().equals("网络委托")){
                        agent_auction.setBackgroundColor(Color.parseColor("#E0E0E0"));
                        agent_auction.setEnabled(false);
                        agent_auction.setClickable(false);
                    }
                }
                if(isAuction == 1){
                    relativeLayout.setVisibility(View.VISIBLE);
                }else {
                    relativeLayout.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(title) && LiveActivity.auction_title != null) {
                    LiveActivity.auction_title.setText(title);
                }
            }
        });
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Starts MyMarginActivity at the page's request.
     */
    @JavascriptInterface
    public void intentActivity(){
        Intent intent = new Intent(mContext,MyMarginActivity.class);
        mContext.startActivity(intent);
    }
}
