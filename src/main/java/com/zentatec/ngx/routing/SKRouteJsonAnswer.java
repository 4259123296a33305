/*
 * Pairs the JSON message of a route computation with an int id, in the form that
 * SKRouteListener.onServerLikeRouteCalculationCompleted receives; both values can be replaced
 * through setters.
 */
package com.zentatec.ngx.routing;

public class SKRouteJsonAnswer {

    /**
     * json message
     */
    private String jsonAnswer;

    /**
     * the unique id
     */
    private int uniqueId;

    public SKRouteJsonAnswer(String jsonAnswer, int uniqueId) {
        this.jsonAnswer = jsonAnswer;
        this.uniqueId = uniqueId;
    }

    public String getJsonAnswer() {
        return jsonAnswer;
    }

    public void setJsonAnswer(String jsonAnswer) {
        this.jsonAnswer = jsonAnswer;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null jsonAnswer shows up as the text "null", because StringBuilder.append writes that
        // for a null String.
        sb.append("SKRouteJsonAnswer [jsonAnswer=").append(jsonAnswer).append(", uniqueId=").append(uniqueId).append("]");
        return sb.toString();
    }
}
