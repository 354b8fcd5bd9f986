/*
 * Turns Retrofit's two callbacks into one success path and one failure path: success needs a 2xx
 * status and a non-null body, while any other answer or a network error reaches onFail with a
 * message.
 */
package com.briravio.common.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccessful(call, response.body());
        } else {
            onFail(response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(t.getMessage());
    }

    public abstract void onSuccessful(Call<T> call, T response);

    protected abstract void onFail(String message);
}
