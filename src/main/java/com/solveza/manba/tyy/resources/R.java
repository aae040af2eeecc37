package com.solveza.manba.tyy.resources;

public final class R {

    private R() {
    }
}
