/*
 * Declares the Retrofit endpoints the app calls: three fixed GET paths that return content
 * indexes, one GET whose address is given at call time, and three form-encoded POSTs for
 * registration, login and sending a link to an email. Each method returns an unexecuted Call, so
 * the caller decides whether to run it with execute or enqueue. Fixed paths are resolved against
 * the base URL of the Retrofit instance that creates this interface.
 */
package app.auth;

import app.model.AudioListResponse;
import app.model.IndexDuaResponse;
import app.model.LoginResponse;
import app.model.ProgramIndexResponse;
import app.model.RegisterResponse;
import app.model.SendLinkResponse;
import app.model.UrlResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @GET("hang_atkj_api/index.php")
    Call<AudioListResponse> fetchIndex();

    @GET("hang_atkj_api/index_dua.php")
    Call<IndexDuaResponse> fetchIndexDua();

    @GET("hang_program_api/index.php")
    Call<ProgramIndexResponse> fetchProgramIndex();

    @GET
    Call<UrlResponse> fetchUrl(@Url String url);

    @FormUrlEncoded
    @POST("d2b0lb_dnfeuflcdfl0u/register.php")
    Call<RegisterResponse> register(@Field("name") String name,
                                 @Field("email") String email,
                                 @Field("phone") String phone,
                                 @Field("password") String password,
                                 @Field("limit_guna") String limit_guna,
                                 @Field("country") String country);

    @FormUrlEncoded
    @POST("d2b0lb_dnfeuflcdfl0u/i0jlu.php")
    Call<LoginResponse> login(@Field("email") String email,
                           @Field("password") String password);

    @FormUrlEncoded
    @POST("d2b0lb_dnfeuflcdfl0u/send_link.php")
    Call<SendLinkResponse> sendLink(@Field("email") String email);
}
