package com.example.auction.entity;

public class FavcataLogEntity {
}
