/*
 * Builds Retrofit service proxies. Each getter asks Retrofitbuilder for a client on BASE_URL and
 * creates the service interface from it.
 */
package com.app.lalbadshah.api;

public class ApiUtils {

    public static final String BASE_URL = "https://game-server.example/";


    public static LoginAndSignup getLoginAndSignup(){
        return Retrofitbuilder.getClient(BASE_URL).create(LoginAndSignup.class);
    }

    public static AllGameRelatedApi getAllGameRelatedApi(){
        return  Retrofitbuilder.getClient(BASE_URL).create(AllGameRelatedApi.class);
    }
}
