/*
 * Retrofit callback for a movie list request that logs the parsed body, or the failure message,
 * under the tag of the NetActivity held in activity.
 */
package com.drararel.www.net.activity;

import android.util.Log;

import com.drararel.www.net.bean.MovieEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NetActivityMovieCallback implements Callback<MovieEntity> {

    NetActivity activity;

    @Override
    public void onResponse(Call<MovieEntity> call, Response<MovieEntity> response) {
        if (response != null) {
            // String.valueOf writes the text "null" when there is no parsed body instead of
            // throwing.
            Log.i(activity.tag, "response:" + String.valueOf(response.body()));
        }
    }

    @Override
    public void onFailure(Call<MovieEntity> call, Throwable throwable) {
        if (throwable != null) {
            Log.i(activity.tag, "onFailure:" + throwable.getMessage());
        }
    }
}
