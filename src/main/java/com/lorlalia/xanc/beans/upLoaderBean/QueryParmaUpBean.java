package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Parameters of a linked item before it is opened.
 */
public class QueryParmaUpBean {

    /**
     * 1 news, 3 activity, 9 questionnaire.
     */
    private int modelType;

    private long id;

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
