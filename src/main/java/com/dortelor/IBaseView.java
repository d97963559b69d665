package com.dortelor;

/**
 * 뷰의 기본이 되는 뷰 인터페이스
 */
public interface IBaseView< T >{

    /**
     * 자신을 관리할 프레젠터를 설정.
     * @param presenter
     */
    void setPresenter(T presenter);
}
