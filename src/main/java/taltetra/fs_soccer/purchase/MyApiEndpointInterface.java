/*
 * Declares the HTTP calls of the app's servers in one Retrofit interface, so every client built by
 * ApiGlass.create exposes all of them.
 */
package taltetra.fs_soccer.purchase;

import taltetra.fs_soccer.model.Firewall;
import taltetra.fs_soccer.sportstreet.models.GetGames;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MyApiEndpointInterface {
    @GET
    Call<GetGames> getGames(@Url String url);

    @GET("waterfall")
    Call<Firewall> waterfall(@Query("package") String packageName);

    @FormUrlEncoded
    @POST("s2s")
    Call<Void> sendS2S(@Field("uc") String uc, @Field("id") String uniqueId, @Field("event") String event);

    @GET("checkuc")
    Call<ApiS2S.Success> checkUC(@Query("id") String uniqueId);
}
