package module.bean;

import java.io.Serializable;

/**
 * A bean whose data can be dropped once it is no longer needed.
 */
public interface DataInterface extends Serializable {

    void release();
}
