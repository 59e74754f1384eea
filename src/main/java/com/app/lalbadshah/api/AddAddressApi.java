/*
 * Retrofit declarations for address calls: fetching the zone list, adding an address and fetching
 * a user's addresses. Each call is a form-encoded POST that sends api_token in the query string
 * and everything else as form fields. Responses are left as a raw Gson JsonObject for the caller
 * to read.
 */
package com.app.lalbadshah.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddAddressApi {

    /**
     * app_id and user_id go in the form body while the token rides in the URL query. The path is
     * appended to whatever base URL the building client uses.
     */
    @FormUrlEncoded
    @POST("index.php?route=api/ecyber/getindiazone")
    Call<JsonObject> getStateApi(@Query("api_token") String api_token,
                                 @Field("app_id") String app_id,
                                 @Field("user_id") String user_id);

    /**
     * Each parameter maps to one form field. default1 is sent under the name "default" because
     * default is a Java keyword.
     */
    @FormUrlEncoded
    @POST("index.php?route=api/ecyber/addressadd")
    Call<JsonObject> calladdaddressapi(@Query("api_token") String api_token,
                                       @Field("app_id") String app_id,
                                       @Field("user_id") String user_id,
                                       @Field("firstname") String firstname,
                                       @Field("lastname") String lastname,
                                       @Field("company") String company,
                                       @Field("address_1") String address_1,
                                       @Field("address_2") String address_2,
                                       @Field("city") String city,
                                       @Field("postcode") String postcode,
                                       @Field("zone_id") String zone_id,
                                       @Field("default") String default1);

    /**
     * Takes the same inputs as getStateApi; only the route differs.
     */
    @FormUrlEncoded
    @POST("index.php?route=api/ecyber/getaaddress")
    Call<JsonObject> callgetAllAddressApi(@Query("api_token") String api_token,
                                          @Field("app_id") String app_id,
                                          @Field("user_id") String user_id);
}
