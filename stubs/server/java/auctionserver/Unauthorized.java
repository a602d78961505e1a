// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

/** Thrown by {@link Req#requireUser()}: the server answers HTTP 401 {code:1,msg:"请先登录",data:null}. */
public class Unauthorized extends RuntimeException {
    public Unauthorized() {
        super("请先登录");
    }
}
