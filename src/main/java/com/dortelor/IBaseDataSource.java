package com.dortelor;

/**
 * Only a reset is shared; loading stays with each implementer.
 */
public interface IBaseDataSource{

    void clearData();           // 데이터소스 리셋.
}
