package io.reactivex.schedulers;

/** Stand-in for RxJava 2's Schedulers under its real name, with the obfuscated d(): the same class as a.a.m.a_2. */
public class Schedulers extends a.a.m.a_2 {
}
