package com.dortelor;

/**
 * 프레젠터의 기본이 되는 프레젠터 인터페이스
 */
public interface IBasePresenter  {

    /**
     * Entry point a presenter runs to begin its work.
     */
    void start();
}
