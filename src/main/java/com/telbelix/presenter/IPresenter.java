/*
 * Generic base for presenters, parameterised by the view type they bind.
 */
package com.telbelix.presenter;

//最顶层的p层，提供绑定和接触绑定view的方法
public interface IPresenter<T> {
    void attachView(T view);

    void detachView();
}
