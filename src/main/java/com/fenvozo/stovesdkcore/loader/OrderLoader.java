/*
 * Requests an order id from the billing server for one purchase and runs as a LoadTask whose
 * OrderResult goes to the listener. The constructor stores the item id, price, payload and whether
 * the game has several characters. onTask calls getOrderId, which builds an OrderEntity from these
 * values and from global Stove state (member number, market type, account nickname) and posts it
 * with StoveUrlRequest. Any exception is reported as loadFail 39001 and gives a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.billing.OrderEntity;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

/**
 * Order ID 요청
 */
public class OrderLoader extends LoadTask<OrderResult> {

    private static final String TAG = "OrderLoader";

    /**
     * When true, the order carries the current account's nickname number. When false, the order
     * sends -1.
     */
    private boolean isMultiCharacterGame = false;

    private Context mContext       = null;
    private String  marketItemId   = null;
    private String  price          = null;
    private String  payload        = null;

    /**
     * OrderID 를 요청한다.
     * @param context
     * @param marketItemId
     * @param listener
     */
    public OrderLoader(Context context, String marketItemId, String price, boolean isMultiCharacterGame, String payload, OnLoadListener<OrderResult> listener) {
        super(listener);

        this.isMultiCharacterGame = isMultiCharacterGame;
        this.mContext		    = context;
        this.marketItemId		= marketItemId;
        this.price = price;
        this.payload = payload;
    }

    @Override
    public OrderResult onTask() {

        OrderResult result = null;
        try{
            result  = getOrderId();
        } catch(Exception ex){
            loadFail(39001, "Network Error.");
            result  = null;
        }

        return result;
    }

    private OrderResult getOrderId() {

        StoveLogger.d(TAG, "getOrderId()");
        OrderEntity entity = new OrderEntity();
        entity.setMarket_item_id(marketItemId);
        entity.setMember_no(Stove.getMemberNo());
        // The T store market always sends nation "KR" and ignores the SIM. Other markets send the
        // mobile country code. If that code is null or empty, nation is left unset.
        if(Stove.getMarketType().equals("SKT_T_STORE")){
            entity.setNation("KR");
        } else {
            String usimCode = StoveUtils.getMobileCountryCode(mContext);

            if(!StoveUtils.isNull(usimCode)){
                entity.setNation(usimCode);
            }
        }
        entity.setPrice(price);



        // The payload is set only when StoveUtils.isNull rejects it. Otherwise the entity's
        // payload stays null.
        if(!StoveUtils.isNull(payload)){
            entity.setPayload(payload);
        }

        // Stove.getAccountInfo() is dereferenced only in this branch. If the account info is
        // missing here, the exception is caught by onTask and reported as 39001. Single-character
        // games send -1, the same value OrderEntity starts with.
        if(this.isMultiCharacterGame) {
            entity.setNickname_no(Stove.getAccountInfo().getNicknameNo());
        } else {
            entity.setNickname_no(-1);
        }

        StoveUrlRequest request = new StoveUrlRequest();
        OrderResult result      = request.requestPost(mContext, StoveURL.STOVE_SERVER_API_BILLING_ORDER, entity, OrderResult.class);

        return result;
    }

}
