/*
 * Holds the state of the current payment session in a shared singleton: product, order, service,
 * balance, link and payer records, plus lists of channels, extra recharge types and pay options.
 * Server responses are merged in through applyPayResult and applyPayDetail, which copy only the
 * parts that are present, so earlier values survive partial responses. The getters spare callers
 * null checks by returning empty strings, 0 or a lazily created empty list. reset discards
 * everything at once, and PayOrder reads the transaction id from here when an order is built.
 */
package com.fentenix.interfaces.payment.state;

import com.fentenix.interfaces.response.PayResult;
import com.fentenix.interfaces.response.RechargeData;
import com.fentenix.interfaces.response.data.BalanceInfo;
import com.fentenix.interfaces.response.data.EmptyResponse;
import com.fentenix.interfaces.response.data.GoodsInfo;
import com.fentenix.interfaces.response.data.LinkInfo;
import com.fentenix.interfaces.response.data.PayRecord;
import com.fentenix.interfaces.response.data.RechargeOption;
import com.fentenix.interfaces.response.data.ServiceInfo;
import com.fentenix.interfaces.response.data.SessionInfo;
import com.fentenix.interfaces.response.data.TempTokenInfo;

import java.util.ArrayList;

public class PaymentContext {

    ArrayList channels;
    ArrayList extras;
    ArrayList payOptions;
    GoodsInfo productInfo;
    SessionInfo order;
    ServiceInfo serviceInfo;
    EmptyResponse settings;
    BalanceInfo balance;
    LinkInfo link;
    TempTokenInfo payer;

    private static PaymentContext instance = null;

    public static PaymentContext getInstance() {
        if (instance == null) {
            instance = new PaymentContext();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    /**
     * Each present part is written through getInstance() rather than this, so calling it on an
     * instance kept from before a reset updates the current singleton instead. A null result
     * changes nothing.
     */
    public void applyPayResult(PayResult result) {
        if (result != null) {
            if (result.getSessionInfo() != null) {
                getInstance().setOrder(result.getSessionInfo());
            }
            if (result.getServiceInfo() != null) {
                getInstance().setServiceInfo(result.getServiceInfo());
            }
            if (result.getBalanceInfo() != null) {
                getInstance().setBalance(result.getBalanceInfo());
            }
            if (result.getGoodsInfo() != null) {
                getInstance().setProductInfo(result.getGoodsInfo());
            }
            if (result.getTempTokenInfo() != null) {
                getInstance().setPayer(result.getTempTokenInfo());
            }
            if (result.getLinkInfo() != null) {
                getInstance().setLink(result.getLinkInfo());
            }
            if (result.getPayRecords() != null) {
                getInstance().setChannels(result.getPayRecords());
            }
            if (result.getRechargeOptions() != null) {
                getInstance().setPayOptions(result.getRechargeOptions());
            }
        }
    }

    /**
     * Keeps the same list object when it exists, clearing and refilling it, so a list obtained
     * earlier from getExtras sees the new contents; an empty array leaves it empty, and null
     * leaves it untouched.
     */
    private void replaceExtras(PayRecord[] datas) {
        if (datas != null) {
            if (extras != null) {
                extras.clear();
            } else {
                extras = new ArrayList();
            }
            for (int i = 0; i < datas.length; i++) {
                extras.add(datas[i]);
            }
        }
    }

    /**
     * Balance, payer and service info go through getInstance(), while extras and pay options are
     * written on this instance; the two targets differ only when this is not the current
     * singleton.
     */
    public void applyPayDetail(RechargeData data) {
        if (data != null) {
            if (data.getAccount() != null) {
                getInstance().setBalance(data.getAccount());
            }
            if (data.getUser() != null) {
                getInstance().setPayer(data.getUser());
            }
            if (data.getClientCfg() != null) {
                getInstance().setServiceInfo(data.getClientCfg());
            }
            if (data.getRechrTypes() != null) {
                replaceExtras(data.getRechrTypes());
            }
            if (data.getSelects() != null) {
                setPayOptions(data.getSelects());
            }
        }
    }

    public void setBalance(BalanceInfo info) {
        if (info != null) {
            balance = info;
        }
    }

    /**
     * Null is ignored, so an order once set persists until a reset.
     */
    public void setOrder(SessionInfo order) {
        if (order != null) {
            this.order = order;
        }
    }

    /**
     * Unlike the other setters, this accepts null and clears the service info, so its getters
     * then return "".
     */
    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setSettings(EmptyResponse settings) {
        if (settings != null) {
            this.settings = settings;
        }
    }

    public void setLink(LinkInfo link) {
        if (link != null) {
            this.link = link;
        }
    }

    public void setProductInfo(GoodsInfo productInfo) {
        if (productInfo != null) {
            this.productInfo = productInfo;
        }
    }

    public void setPayer(TempTokenInfo payer) {
        if (payer != null) {
            this.payer = payer;
        }
    }

    /**
     * Same clear-and-refill rule as replaceExtras: for example, after an array of two records, a
     * list a caller already holds from getChannels has exactly those two entries.
     */
    public void setChannels(PayRecord[] datas) {
        if (datas != null) {
            if (channels != null) {
                channels.clear();
            } else {
                channels = new ArrayList();
            }
            for (int i = 0; i < datas.length; i++) {
                channels.add(datas[i]);
            }
        }
    }

    public void setPayOptions(RechargeOption[] datas) {
        if (datas != null) {
            if (payOptions != null) {
                payOptions.clear();
            } else {
                payOptions = new ArrayList();
            }
            for (int i = 0; i < datas.length; i++) {
                payOptions.add(datas[i]);
            }
        }
    }

    /**
     * Created on first access so callers can iterate without a null check; a later setPayOptions
     * fills this same list.
     */
    public ArrayList getPayOptions() {
        if (payOptions == null) {
            payOptions = new ArrayList();
        }
        return payOptions;
    }

    public ArrayList getChannels() {
        if (channels == null) {
            channels = new ArrayList();
        }
        return channels;
    }

    public ArrayList getExtras() {
        if (extras == null) {
            extras = new ArrayList();
        }
        return extras;
    }

    public String getLinkTitle() {
        return link == null ? "" : link.title;
    }

    public String getProductName() {
        return productInfo == null ? "" : productInfo.goodsName;
    }

    public String getProductId() {
        return productInfo == null ? "" : productInfo.goodsId;
    }

    /**
     * Returns 0 when no product info has been applied.
     */
    public long getProductPrice() {
        return productInfo == null ? 0 : productInfo.price;
    }


    /**
     * The transaction id is the product's tagText, so it stays empty until product info has been
     * set.
     */
    public String getTransactionId() {
        return productInfo == null ? "" : productInfo.tagText;
    }

    /**
     * Reads the stored order's sessionId, or an empty string before any order has been applied.
     */
    public String getOrderId() {
        return order == null ? "" : order.sessionId;
    }

    public String getPayerName() {
        return payer == null ? "" : payer.loginName;
    }

    public String getServiceIcon() {
        // getServiceIcon, getServiceQq and getHelpUrl read the icon, qq and helpUrl fields
        // respectively.
        return serviceInfo == null ? "" : serviceInfo.icon;
    }

    /**
     * getBalance reads virtualCoin, and getBalanceStatus reads status from the same balance
     * info.
     */
    public long getBalance() {
        return balance == null ? 0 : balance.virtualCoin;
    }

    public String getBalanceStatus() {
        return balance == null ? "" : balance.status;
    }

    public String getServiceQq() {
        return serviceInfo == null ? "" : serviceInfo.qq;
    }

    public String getHelpUrl() {
        return serviceInfo == null ? "" : serviceInfo.helpUrl;
    }
}
