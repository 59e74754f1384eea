/*
 * Retrofit interface for account calls: login, registration, profile update, bazar list and net
 * balance. The form-encoded POSTs each carry auth_key alongside their own fields. All responses
 * are left as Gson JsonObject or JsonArray for the caller to parse.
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

public interface LoginAndSignup {

    /**
     * usePass is sent under the form field name "password".
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<JsonObject> callLoginApi(@Field("auth_key") String auth_key, @Field("username") String username, @Field("password") String usePass);

    /**
     * The parameter named token is sent as "password_repeat", so callers must pass the repeated
     * password in that position.
     */
    @FormUrlEncoded
    @POST("api/register")
    Call<JsonObject> callRegisterApi(@Field("auth_key") String auth_key,
                                     @Field("username") String username,
                                     @Field("password") String password,
                                     @Field("password_repeat") String token,
                                     @Field("mobile_no") String mobileNo,
                                     @Field("account_type") String accountType,
                                     @Field("ac_no") String acNo,
                                     @Field("bank_name") String bankName,
                                     @Field("bank_ifsc") String bankIfsc,
                                     @Field("ac_holder_name") String acHolderName);


    /**
     * Identifies the account by the user_id field; username is sent as ordinary profile data
     * beside it.
     */
    @FormUrlEncoded
    @POST("api/updateprofile")
    Call<JsonObject> callUpdateProfileApi(@Field("auth_key") String auth_key,
                                          @Field("username") String username,
                                          @Field("mobile_no") String mobileNo,
                                          @Field("account_type") String accountType,
                                          @Field("ac_no") String acNo,
                                          @Field("bank_name") String bankName,
                                          @Field("bank_ifsc") String bankIfsc,
                                          @Field("ac_holder_name") String acHolderName,
                                          @Field("user_id") String userId);

    /**
     * Returns a JsonArray rather than a JsonObject, and its only form field is auth_key.
     */
    @FormUrlEncoded
    @POST("api/bazar")
    @Headers({
            "Content-Type:application/json"
    })
    Call<JsonArray> getBazarMarket(@Field("auth_key") String auth_key);


    /**
     * The caller supplies the whole URL, query included, so no fields are added here.
     */
    @GET
    Call<JsonObject> getNetBalanceApi(@Url String url);



}
