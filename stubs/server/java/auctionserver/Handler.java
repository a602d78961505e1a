// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

/** One route of the replacement auction backend: returns the whole JSON body (see {@link Json}). */
public interface Handler {
    Object handle(Req req) throws Exception;
}
