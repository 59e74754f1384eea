/*
 * Retrofit interface for game data calls. The GET methods take a URL string, so callers build the
 * path and query themselves. The POST methods send form fields to fixed paths. Responses stay as
 * Gson JsonObject or JsonArray for callers to parse.
 */
package com.app.lalbadshah.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AllGameRelatedApi {
    @GET
    Call<JsonObject> gameLedgerApiCall(@Url String url);

    //get played Game
    @GET
    Call<JsonObject> playedGameApi(@Url String url);

    @GET
    Call<JsonObject> getSingleData(@Url String url);

    @GET
    Call<JsonObject> callNoticeApi(@Url String url);

    @GET
    Call<JsonArray> callAllUserDepositApi(@Url String url);

    /**
     * Parameter names differ from the field names sent. For example, submit_code goes out as
     * "submit_game" and game_code_id as "gamecodeid".
     */
    @FormUrlEncoded
    @POST("api/gameplay")
    Call<JsonObject> callGamePlayApi(@Field("bazarid") String bazar_id,
                                     @Field("user_id") String user_id,
                                     @Field("gamecodeid") String game_code_id,
                                     @Field("auth_key") String auth_key,
                                     @Field("specialcon") String special_con,
                                     @Field("gameamount") String game_amount,
                                     @Field("submit_game") String submit_code);

    /**
     * Takes no arguments. It returns a JsonArray, unlike most calls here, which return a
     * JsonObject.
     */
    @GET("api/bazarnews")
    @Headers({
            "Content-Type:application/json"
    })
    Call<JsonArray> callMarketNewsApi();


    @GET
    Call<JsonArray> gameListApi(@Url String url);

    /**
     * deposit_withdraw is sent under the field name "deposit_widthdro", the same spelling as the
     * DepositAndWithdrawal column.
     */
    @FormUrlEncoded
    @POST("api/wdeposit")
    Call<JsonObject> calldepositAndWithdrawalApi(@Field("request_amt") String request_amt,
                                                 @Field("user_id") String use_id,
                                                 @Field("deposit_widthdro") String deposit_withdraw,
                                                 @Field("auth_key") String auth_key,
                                                 @Field("narretion") String narretion);

}
