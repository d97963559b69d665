package com.dortelor;

/**
 * Contract for screens that redraw after their adapter data changes.
 */
public interface IBaseAdapterView{

    void notifyAdapter();       // 어댑터에 데이터가 업데이트 된 것을 화면에 반영한다.
}
