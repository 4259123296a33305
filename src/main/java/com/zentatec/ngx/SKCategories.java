package com.zentatec.ngx;

/**
 * This class contains Points of Interest categories and its sub-categories IDs.
 * 
 */
public final class SKCategories {

    /**
     * Private constructor so the holder class cannot be instantiated; it only groups the two
     * enums.
     */
    private SKCategories() {
    }

    /**
     * Main categories of points of interest.
     **/
    public enum SKPOIMainCategory {

        /**
         * Food- 1
         */
        SKPOI_MAIN_CATEGORY_FOOD(1),
        /**
         * Health- 2
         */
        SKPOI_MAIN_CATEGORY_HEALTH(2),
        /**
         * Leisure- 3
         */
        SKPOI_MAIN_CATEGORY_LEISURE(3),
        /**
         * Nightlife- 4
         */
        SKPOI_MAIN_CATEGORY_NIGHTLIFE(4),
        /**
         * Public- 5
         */
        SKPOI_MAIN_CATEGORY_PUBLIC(5),
        /**
         * Services- 6
         */
        SKPOI_MAIN_CATEGORY_SERVICES(6),
        /**
         * Shopping- 7
         */
        SKPOI_MAIN_CATEGORY_SHOPPING(7),
        /**
         * Accomodation- 8
         */
        SKPOI_MAIN_CATEGORY_ACCOMODATION(8),
        /**
         * Transport- 9
         */
        SKPOI_MAIN_CATEGORY_TRANSPORT(9);
        /**
         * Numeric id of the main category, set once by the constructor and returned by getValue.
         */
        private int value;

        /**
         * Enum constructors are implicitly private; the explicit modifier changes nothing.
         */
        private SKPOIMainCategory(int value) {
            // Stores the id as given; uniqueness among constants is kept only by the declarations
            // above.
            this.value = value;
        }

        /**
         * Gets the enum constant with the specified id.
         * 
         * @param id
         *            The id of the constant to be returned.
         * @return Returns the constant with the specified id, if exists.
         * @throws IllegalArgumentException
         *             When there is no constant with the requested id.
         */
        public static SKPOIMainCategory forInt(int id) {
            // Linear scan over the nine constants. The ids 1 to 9 are each used once, so at most
            // one constant can match and the order of declaration does not affect the result.
            for (SKPOIMainCategory type : values()) {
                // Matches on the stored id, not on the ordinal. Here the id equals the ordinal
                // plus one, for example FOOD has ordinal 0 and id 1. That relation is not relied
                // on anywhere, so ids may be renumbered without touching this loop.
                if (type.value == id) {
                    // Returns on the first match; with unique ids this is the only match.
                    return type;
                }
            }
            // Any id outside 1 to 9, including 0 and negative values, ends here. Callers must
            // catch IllegalArgumentException or validate the id first, because unlike
            // SKPOICategory.forInt there is no fallback constant.
            throw new IllegalArgumentException("Invalid SKPOIMainCategory id : " + id);
        }

        /**
         * Gets the constant id.
         * 
         * @return The constant id.
         */
        public final int getValue() {
            // Returns the declared id, which is the value forInt accepts to get this same constant
            // back.
            return value;
        }
    };

    /**
     * Categories of points of interest. Several constants may share an id; lookup by id returns the first declared one.
     **/
    public enum SKPOICategory {
        /** Unknown */
        SKPOI_CATEGORY_UNKNOWN(0),
        /** Airport **/
        SKPOI_CATEGORY_AIRPORT(32),
        /** Aerodrome **/
        SKPOI_CATEGORY_AERODROME(348),
        /** Ferry Terminal */
        SKPOI_CATEGORY_FERRYTERMINAL(97),
        /** Camping */
        SKPOI_CATEGORY_CAMPING(370),
        /** Helipad **/
        SKPOI_CATEGORY_HELIPAD(350),
        /** theme park **/
        SKPOI_CATEGORY_THEME_PARK(208),
        /** Amusement Park */
        SKPOI_CATEGORY_AMUSEMENT_PARK(208),
        /** water park **/
        SKPOI_CATEGORY_WATER_PARK(224),
        /** Campsite */
        SKPOI_CATEGORY_CAMPSITE(57),
        /** Campground */
        SKPOI_CATEGORY_CAMPGROUND(57),
        /** Station */
        SKPOI_CATEGORY_STATION(194),
        /** Train Station */
        SKPOI_CATEGORY_TRAIN_STATION(194),
        /** Stadium */
        SKPOI_CATEGORY_STADIUM(325),
        /** Hospital */
        SKPOI_CATEGORY_HOSPITAL(124),
        /** Attraction */
        SKPOI_CATEGORY_ATTRACTION(39),
        /** Garden */
        SKPOI_CATEGORY_GARDEN(109),
        /** Graveyard */
        SKPOI_CATEGORY_GRAVE_YARD(114),
        /** Cemetery */
        SKPOI_CATEGORY_CEMETERY(114),
        /** Information */
        SKPOI_CATEGORY_INFORMATION(128),
        /** Marina */
        SKPOI_CATEGORY_MARINA(137),
        /** Nature Reserve */
        SKPOI_CATEGORY_NATURE_RESERVE(146),
        /** Park */
        SKPOI_CATEGORY_PARK(157),
        /** Prison */
        SKPOI_CATEGORY_PRISON(175),
        /** Shelter */
        SKPOI_CATEGORY_SHELTER(185),
        /** Stadium */
        SKPOI_CATEGORY_STADIUM2(192),
        /** townhall */
        SKPOI_CATEGORY_TOWNHALL(213),
        /** City Hall */
        SKPOI_CATEGORY_CITYHALL(213),
        /** Local Government Office */
        SKPOI_CATEGORY_LOCAL_GOVERNMENT_OFFICE(213),
        /** Zoo */
        SKPOI_CATEGORY_ZOO(232),
        /** Aquarium */
        SKPOI_CATEGORY_AQUARIUM(232),
        /** ev charging station */
        SKPOI_CATEGORY_EVCHARGNG(360),
        /** Bus station */
        SKPOI_CATEGORY_BUS_STATION(54),
        /** Car Rental */
        SKPOI_CATEGORY_CAR_RENTAL(60),
        /** Car Sharing */
        SKPOI_CATEGORY_CAR_SHARING(62),
        /** Car Rental */
        SKPOI_CATEGORY_CAR_RENTAL2(62),
        /** Cinema */
        SKPOI_CATEGORY_CINEMA(68),
        /** Movie Theater */
        SKPOI_CATEGORY_MOVIE_THEATER(68),
        /** College */
        SKPOI_CATEGORY_COLLEGE(75),
        /** Concert Hall */
        SKPOI_CATEGORY_CONCERT_HALL(77),
        /** Embassy */
        SKPOI_CATEGORY_EMBASSY(94),
        /** Food */
        SKPOI_CATEGORY_FOOD(103),
        /** Fountain */
        SKPOI_CATEGORY_FOUNTAIN(104),
        /** Fuel */
        SKPOI_CATEGORY_FUEL(105),
        /** Hotel */
        SKPOI_CATEGORY_HOTEL(126),
        /** Library */
        SKPOI_CATEGORY_LIBRARY(135),
        /** mall */
        SKPOI_CATEGORY_MALL(136),
        /** shopping mall */
        SKPOI_CATEGORY_SHOPPING_MALL(136),
        /** Museum */
        SKPOI_CATEGORY_MUSEUM(144),
        /** parking */
        SKPOI_CATEGORY_PARKING(158),
        /** RvPark */
        SKPOI_CATEGORY_RVPARK(158),
        /** Pharmacy */
        SKPOI_CATEGORY_PHARMACY(165),
        /** Picnic Site */
        SKPOI_CATEGORY_PICNIC_SITE(168),
        /** Place of Worship */
        SKPOI_CATEGORY_PLACE_OF_WORSHIP(170),
        /** church */
        SKPOI_CATEGORY_CHURCH(170),
        /** Hindu Temple **/
        SKPOI_CATEGORY_HINDU_TEMPLE(170),
        /** Mosque **/
        SKPOI_CATEGORY_MOEQUE_PLACE_OF_WORSHIP(170),
        /** synagogue **/
        SKPOI_CATEGORY_SYNAGOGUE(170),
        /** Police */
        SKPOI_CATEGORY_POLICE(172),
        /** Post Office */
        SKPOI_CATEGORY_POST_OFFICE(174),
        /** Sports Centre */
        SKPOI_CATEGORY_SPORTS_CENTRE(191),
        /** Supermarket */
        SKPOI_CATEGORY_SUPERMARKET(199),
        /** Grocery Or Supermarket */
        SKPOI_CATEGORY_GROCERY_OR_SUPERMARKET(199),
        /** Taxi */
        SKPOI_CATEGORY_TAXI(203),
        /** Taxi Stand */
        SKPOI_CATEGORY_TAXI_STAND(203),
        /** Theatre */
        SKPOI_CATEGORY_THEATRE(207),
        /** Town Square */
        SKPOI_CATEGORY_TOWN_SQUARE(212),
        /** Track */
        SKPOI_CATEGORY_TRACK(215),
        /** Tram Stop */
        SKPOI_CATEGORY_TRAM_STOP(216),
        /** University */
        SKPOI_CATEGORY_UNIVERSITY(218),
        /** Viewpoint */
        SKPOI_CATEGORY_VIEWPOINT(222),
        /** terminal **/
        SKPOI_CATEGORY_TERMINAL(351),
        /** golf course */
        SKPOI_CATEGORY_GOLF_COURSE(353),
        /** fishing **/
        SKPOI_CATEGORY_FISHING(354),
        /** ice rink **/
        SKPOI_CATEGORY_ICE_RINK(355),
        /** dance **/
        SKPOI_CATEGORY_DANCE(356),
        /** swimming pool **/
        SKPOI_CATEGORY_SWIMMING_POOL(357),
        /** bbq **/
        SKPOI_CATEGORY_BBQ(359),
        /** Administrative */
        SKPOI_CATEGORY_ADMINISTRATIVE(368),
        /** Veterinary */
        SKPOI_CATEGORY_VETERINARY(220),
        /** VeterinaryCare */
        SKPOI_CATEGORY_VETERINARY_CARE(220),
        /** video */
        SKPOI_CATEGORY_VIDEO(221),
        /** movie rental */
        SKPOI_CATEGORY_MOVIE_RENTAL(221),
        /** Wine */
        SKPOI_CATEGORY_WINE(231),
        /** Tobacco */
        SKPOI_CATEGORY_TOBACCO(209),
        /** Toys */
        SKPOI_CATEGORY_TOYS(214),
        /** Travel Agency */
        SKPOI_CATEGORY_TRAVEL_AGENCY(217),
        /** gate **/
        SKPOI_CATEGORY_GATE(349),
        /** architect **/
        SKPOI_CATEGORY_ARCHITECT(369),
        /** nursing **/
        SKPOI_CATEGORY_NURSING_HOME(361),
        /** community center **/
        SKPOI_CATEGORY_COMMUNITY_CENTER(362),
        /** social center **/
        SKPOI_CATEGORY_SOCIAL_CENTER(363),
        /** strip club **/
        SKPOI_CATEGORY_STRIPCLUB(364),
        /** boutique */
        SKPOI_CATEGORY_BOUTIQUE(372),
        /** parts */
        SKPOI_CATEGORY_CAR_PARTS(373),
        /** charity */
        SKPOI_CATEGORY_CHARITY(375),
        /** bicycle parking **/
        SKPOI_CATEGORY_BICYCLE_PARKING(392),
        /** Accessoires */
        SKPOI_CATEGORY_ACCESSOIRES(30),
        /** Adult */
        SKPOI_CATEGORY_ADULT(31),
        /** Alcohol */
        SKPOI_CATEGORY_ALCOHOL(33),
        /** Liquor Store */
        SKPOI_CATEGORY_LIQUOR_STORE(33),
        /** Antiques */
        SKPOI_CATEGORY_ANTIQUES(34),
        /** Art */
        SKPOI_CATEGORY_ART(35),
        /** Arts Centre */
        SKPOI_CATEGORY_ARTS_CENTRE(36),
        /** Artwork */
        SKPOI_CATEGORY_ARTWORK(37),
        /** Baby */
        SKPOI_CATEGORY_BABY(40),
        /** Bakery */
        SKPOI_CATEGORY_BAKERY(41),
        /** Bank */
        SKPOI_CATEGORY_BANK(42),
        /** Bar */
        SKPOI_CATEGORY_BAR(43),
        /** Beauty */
        SKPOI_CATEGORY_BEAUTY(44),
        /** Beds */
        SKPOI_CATEGORY_BEDS(45),
        /** Beverages */
        SKPOI_CATEGORY_BEVERAGES(46),
        /** Bicycle */
        SKPOI_CATEGORY_BICYCLE(47),
        /** Bicycle Rental */
        SKPOI_CATEGORY_BICYCLE_RENTAL(48),
        /** Biergarten */
        SKPOI_CATEGORY_BIERGARTEN(49),
        /** Boat Rental */
        SKPOI_CATEGORY_BOAT_RENTAL(50),
        /** Books */
        SKPOI_CATEGORY_BOOKS(51),
        /** Brothel */
        SKPOI_CATEGORY_BROTHEL(52),
        /** Bureau de Change */
        SKPOI_CATEGORY_BUREAU_DE_CHANGE(53),
        /** Butcher */
        SKPOI_CATEGORY_BUTCHER(55),
        /** Cafe */
        SKPOI_CATEGORY_CAFE(56),
        /** Candy */
        SKPOI_CATEGORY_CANDY(58),
        /** Car */
        SKPOI_CATEGORY_CAR(59),
        /** Car Dealer */
        SKPOI_CATEGORY_CAR_DEALER(59),
        /** Car Repair */
        SKPOI_CATEGORY_CAR_REPAIR(61),
        /** Car Wash */
        SKPOI_CATEGORY_CAR_WASH(63),
        /** Casino */
        SKPOI_CATEGORY_CASINO(64),
        /** Ceramics */
        SKPOI_CATEGORY_CERAMICS(65),
        /** Chemist */
        SKPOI_CATEGORY_CHEMIST(66),
        /** Church */
        SKPOI_CATEGORY_CHURCH2(67),
        /** Clock */
        SKPOI_CATEGORY_CLOCK(70),
        /** Clocks */
        SKPOI_CATEGORY_CLOCKS(71),
        /** Clothes */
        SKPOI_CATEGORY_CLOTHES(72),
        /** Clothing Store */
        SKPOI_CATEGORY_CLOTHING_STORE(72),
        /** Club */
        SKPOI_CATEGORY_CLUB(73),
        /** Coffee */
        SKPOI_CATEGORY_COFFEE(74),
        /** Computer */
        SKPOI_CATEGORY_COMPUTER(76),
        /** Confectionary */
        SKPOI_CATEGORY_CONFECTIONARY(78),
        /** Confectionery */
        SKPOI_CATEGORY_CONFECTIONERY(79),
        /** Convenience */
        SKPOI_CATEGORY_CONVENIENCE(80),
        /** Copyshop */
        SKPOI_CATEGORY_COPYSHOP(81),
        /** Courthouse */
        SKPOI_CATEGORY_COURTHOUSE(83),
        /** Coworking Space */
        SKPOI_CATEGORY_COWORKING_SPACE(84),
        /** Deli */
        SKPOI_CATEGORY_DELI(85),
        /** Dentist */
        SKPOI_CATEGORY_DENTIST(86),
        /** Department Store */
        SKPOI_CATEGORY_DEPARTMENT_STORE(87),
        /** Doctors */
        SKPOI_CATEGORY_DOCTORS(88),
        /** Doctor */
        SKPOI_CATEGORY_DOCTOR(88),
        /** Do It Yourself */
        SKPOI_CATEGORY_DO_IT_YOURSELF(89),
        /** Drugstore */
        SKPOI_CATEGORY_DRUGSTORE(91),
        /** Dry Cleaning */
        SKPOI_CATEGORY_DRY_CLEANING(92),
        /** Electronics */
        SKPOI_CATEGORY_ELECTRONICS(93),
        /** Electronics Store */
        SKPOI_CATEGORY_ELECTRONICS_STORE(93),
        /** Fashion */
        SKPOI_CATEGORY_FASHION(95),
        /** Fast Food */
        SKPOI_CATEGORY_FAST_FOOD(96),
        /** Fire station */
        SKPOI_CATEGORY_FIRE_STATION(98),
        /** Fish */
        SKPOI_CATEGORY_FISH(99),
        /** Fitness Centre */
        SKPOI_CATEGORY_FITNESS_CENTRE(100),
        /** Florist */
        SKPOI_CATEGORY_FLORIST(101),
        /** Flowers */
        SKPOI_CATEGORY_FLOWERS(102),
        /** Furniture */
        SKPOI_CATEGORY_FURNITURE(106),
        /** Gallery */
        SKPOI_CATEGORY_GALLERY(107),
        /** Art Gallery */
        SKPOI_CATEGORY_ART_GALLERY(107),
        /** Games */
        SKPOI_CATEGORY_GAMES(108),
        /** Garden Centre */
        SKPOI_CATEGORY_GARDEN_CENTRE(110),
        /** General */
        SKPOI_CATEGORY_GENERAL(111),
        /** Gift */
        SKPOI_CATEGORY_GIFT(112),
        /** Gifts */
        SKPOI_CATEGORY_GIFTS(113),
        /** Greengrocer */
        SKPOI_CATEGORY_GREENGROCER(115),
        /** Groceries */
        SKPOI_CATEGORY_GROCERIES(116),
        /** Guesthouse */
        SKPOI_CATEGORY_GUEST_HOUSE(117),
        /** Hairdresser */
        SKPOI_CATEGORY_HAIRDRESSER(118),
        /** Beauty Salon */
        SKPOI_CATEGORY_BEAUTY_SALON(118),
        /** Hair Care **/
        SKPOI_CATEGORY_HAIR_CARE(118),
        /** Health */
        SKPOI_CATEGORY_HEALTH(118),
        /** Physiotherapist */
        SKPOI_CATEGORY_PHYSIOTHERAPIST(118),
        /** Halt */
        SKPOI_CATEGORY_HALT(119),
        /** Hardware */
        SKPOI_CATEGORY_HARDWARE(121),
        /** Furniture Store */
        SKPOI_CATEGORY_FURNITURE_STORE(121),
        /** Hardware Store */
        SKPOI_CATEGORY_HARDWARE_STORE(121),
        /** Home Goods Store */
        SKPOI_CATEGORY_HOME_GOODS_STORE(121),
        /** HearingAids */
        SKPOI_CATEGORY_HEARING_AIDS(122),
        /** Hifi */
        SKPOI_CATEGORY_HIFI(123),
        /** Hostel */
        SKPOI_CATEGORY_HOSTEL(125),
        /** Ice Cream */
        SKPOI_CATEGORY_ICECREAM(127),
        /** Insurance */
        SKPOI_CATEGORY_INSURANCE(129),
        /** Jewelry */
        SKPOI_CATEGORY_JEWELRY(130),
        /** Kindergarten */
        SKPOI_CATEGORY_KINDERGARTEN(131),
        /** Kiosk */
        SKPOI_CATEGORY_KIOSK(132),
        /** Kitchen */
        SKPOI_CATEGORY_KITCHEN(133),
        /** Laundry */
        SKPOI_CATEGORY_LAUNDRY(134),
        /** Massage */
        SKPOI_CATEGORY_MASSAGE(138),
        /** Miniature Golf */
        SKPOI_CATEGORY_MINIATURE_GOLF(139),
        /** Mobile Phone */
        SKPOI_CATEGORY_MOBILE_PHONE(140),
        /** Motel */
        SKPOI_CATEGORY_MOTEL(141),
        /** Lodging */
        SKPOI_CATEGORY_LODGING(141),
        /** Motorcycle */
        SKPOI_CATEGORY_MOTORCYCLE(142),
        /** Motorcycle Repair */
        SKPOI_CATEGORY_MOTORCYCLE_REPAIR(143),
        /** Music */
        SKPOI_CATEGORY_MUSIC(145),
        /** News Agent */
        SKPOI_CATEGORY_NEWS_AGENT(147),
        /** Nightclub */
        SKPOI_CATEGORY_NIGHTCLUB(148),
        /** Night Club */
        SKPOI_CATEGORY_NIGHT_CLUB(148),
        /** Office */
        SKPOI_CATEGORY_OFFICE(149),
        /** Office-Supplies */
        SKPOI_CATEGORY_OFFICE_SUPPLIES(150),
        /** Optician */
        SKPOI_CATEGORY_OPTICIAN(151),
        /** Organic */
        SKPOI_CATEGORY_ORGANIC(152),
        /** Orthopaedics */
        SKPOI_CATEGORY_ORTHOPEDICS(153),
        /** Outdoor */
        SKPOI_CATEGORY_OUTDOOR(154),
        /** Parfume */
        SKPOI_CATEGORY_PARFUME(156),
        /** Parquet */
        SKPOI_CATEGORY_PARQUET(159),
        /** Perfumery */
        SKPOI_CATEGORY_PERFUMERY(160),
        /** Pet */
        SKPOI_CATEGORY_PET(161),
        /** Pet Shop */
        SKPOI_CATEGORY_PET_SHOP(162),
        /** Pet Store */
        SKPOI_CATEGORY_PET_STORE(162),
        /** Pet Supply */
        SKPOI_CATEGORY_PET_SUPPLY(163),
        /** Petshop */
        SKPOI_CATEGORY_PETSHOP(164),
        /** Phone */
        SKPOI_CATEGORY_PHONE(166),
        /** Photo */
        SKPOI_CATEGORY_PHOTO(167),
        /** Pitch */
        SKPOI_CATEGORY_PITCH(169),
        /** Playground */
        SKPOI_CATEGORY_PLAYGROUND(171),
        /** Postbox */
        SKPOI_CATEGORY_POSTBOX(173),
        /** Pub */
        SKPOI_CATEGORY_PUB(176),
        /** Public Building */
        SKPOI_CATEGORY_PUBLIC_BUILDING(177),
        /** Restaurant */
        SKPOI_CATEGORY_RESTAURANT(179),
        /** Food */
        SKPOI_CATEGORY_FOOD2(179),
        /** Meal Delivery */
        SKPOI_CATEGORY_MEAL_DELIVERY(179),
        /** Meal Takeaway */
        SKPOI_CATEGORY_MEAL_TAKEAWAY(179),
        /** sauna */
        SKPOI_CATEGORY_SAUNA(180),
        /** SPA */
        SKPOI_CATEGORY_SPA(180),
        /** School */
        SKPOI_CATEGORY_SCHOOL(181),
        /** Scuba Diving */
        SKPOI_CATEGORY_SCUBA_DIVING(182),
        /** Second Hand */
        SKPOI_CATEGORY_SECOND_HAND(183),
        /** Shoe Maker */
        SKPOI_CATEGORY_SHOEMAKER(186),
        /** Shoes */
        SKPOI_CATEGORY_SHOES(187),
        /** Shoe Store */
        SKPOI_CATEGORY_SHOE_STORE(187),
        /** Shop */
        SKPOI_CATEGORY_SHOP(188),
        /** Slipway */
        SKPOI_CATEGORY_SLIPWAY(189),
        /** Sports */
        SKPOI_CATEGORY_SPORTS(190),
        /** Bowling Alley */
        SKPOI_CATEGORY_BOWLING_ALLEY(190),
        /** Gym */
        SKPOI_CATEGORY_GYM(190),
        /** StationeryGood */
        SKPOI_CATEGORY_STATIONERY(195),
        /** Studio */
        SKPOI_CATEGORY_STUDIO(196),
        /** Subway entrance */
        SKPOI_CATEGORY_SUBWAY_ENTRANCE(198),
        /** Subway station */
        SKPOI_CATEGORY_SUBWAY_STATION(198),
        /** Tailoring */
        SKPOI_CATEGORY_TAILORING(200),
        /** Tanning */
        SKPOI_CATEGORY_TANNING(201),
        /** TattooStudio */
        SKPOI_CATEGORY_TATTOO(202),
        /** Tea */
        SKPOI_CATEGORY_TEA(204),
        /** Telecommunication */
        SKPOI_CATEGORY_TELECOMMUNICATION(205),
        /** buildings */
        SKPOI_CATEGORY_BUILDING(393),
        /** housenumber */
        SKPOI_CATEGORY_HOUSENO(313),
        /** Atm */
        SKPOI_CATEGORY_ATM(38),
        /** DrinkingWater */
        SKPOI_CATEGORY_DRINKING_WATER(90),
        /** ParcelBox */
        SKPOI_CATEGORY_PARCEL_BOX(155),
        /** Recycling */
        SKPOI_CATEGORY_RECYCLING(178),
        /** Service */
        SKPOI_CATEGORY_SERVICE(184),
        /** telephone **/
        SKPOI_CATEGORY_TELEPHONE(206),
        /** Toilets */
        SKPOI_CATEGORY_TOILETS(210),
        /** Vending Machine */
        SKPOI_CATEGORY_VENDING_MATCHINE(219),
        /** bus stop **/
        SKPOI_CATEGORY_BUS_STOP(395),
        /** VARIETY_STORE **/
        SKPOI_CATEGORY_VARIETY_STORE(396),
        /** TYRES **/
        SKPOI_CATEGORY_TYRES(398),
        /** ESTATE_AGENT **/
        SKPOI_CATEGORY_ESTATE_AGENT(399),
        /** FUNERAL_DIRECTORS **/
        SKPOI_CATEGORY_FUNERAL_DIRECTORS(400),
        /** CHALET **/
        SKPOI_CATEGORY_CHALET(401),
        /** CARAVAN_SITE **/
        SKPOI_CATEGORY_CARAVAN_SITE(402),
        /** ALPINE_HUT **/
        SKPOI_CATEGORY_ALPINE_HUT(403),
        /** SOCIAL_FACILITY **/
        SKPOI_CATEGORY_SOCIAL_FACILITY(407),
        /** EMERGENCY_PHONE **/
        SKPOI_CATEGORY_EMERGENCY_PHONE(408),
        /** market place **/
        SKPOI_CATEGORY_MARKET_PLACE(409),
        /** parking entrance **/
        SKPOI_CATEGORY_PARKING_ENTRANCE(410),
        /** driving school **/
        SKPOI_CATEGORY_DRIVING_SCHOOL(411),
        /** Horse riding **/
        SKPOI_CATEGORY_HORSE_RIDING(412),
        /** Peak **/
        SKPOI_CATEGORY_PEAK(413),
        /** Continent */
        SKPOI_CATEGORY_CONTINENT(415);
        
        /**
         * Holds the numeric category id. Several constants hold the same number, so this value
         * does not identify a single constant. It is assigned only in the constructor.
         */
        private int value;
        
        /**
         * Takes the category id for the constant. Duplicates across constants are accepted here
         * and are resolved only by the order in forInt.
         */
        private SKPOICategory(int value) {
            // Stores the id unchecked, so any int is accepted, including repeats of another
            // constant's id.
            this.value = value;
        }
        
        /**
         * Gets the constant id.
         * 
         * @return The constant id.
         */
        public final int getValue() {
            // Returns the id given at declaration. For an alias such as SKPOI_CATEGORY_CITYHALL
            // this is 213, the same value as SKPOI_CATEGORY_TOWNHALL and
            // SKPOI_CATEGORY_LOCAL_GOVERNMENT_OFFICE.
            return value;
        }
        
        /**
         * Gets the enum constant with the specified id.
         * 
         * @param id
         *            The id of the constant to be returned.
         * @return Returns the constant with the specified id, if exists; Returns SKPOI_CATEGORY_UNKNOWN if the constant does not exist.
         */
        public static SKPOICategory forInt(int id) {
            // Scans constants in declaration order, so an id shared by several constants always
            // resolves to the one declared first. For example, 208 gives SKPOI_CATEGORY_THEME_PARK
            // and never SKPOI_CATEGORY_AMUSEMENT_PARK, and 170 gives
            // SKPOI_CATEGORY_PLACE_OF_WORSHIP rather than CHURCH, HINDU_TEMPLE,
            // MOEQUE_PLACE_OF_WORSHIP or SYNAGOGUE. Likewise 118 gives SKPOI_CATEGORY_HAIRDRESSER
            // and 179 gives SKPOI_CATEGORY_RESTAURANT. Moving a constant above another with the
            // same id therefore changes what this method returns for that id. The ids are not
            // sorted, so lookup stays a linear scan and cannot be a binary search. values()
            // returns a fresh array on every call, so each lookup costs one array copy plus at
            // most one pass over all constants.
            for (SKPOICategory type : values()) {
                // Compares ids only, so a round trip through getValue and forInt is not always
                // identity. SKPOI_CATEGORY_AMUSEMENT_PARK.getValue() is 208, but forInt(208) is
                // SKPOI_CATEGORY_THEME_PARK. Callers that need to treat aliases as equal should
                // compare getValue() results rather than the enum constants.
                if (type.value == id) {
                    // Returns at the first match, which is what makes declaration order decide the
                    // result when several constants share an id.
                    return type;
                }
            }
            // Unlike SKPOIMainCategory.forInt, an unknown id never throws and falls back to
            // SKPOI_CATEGORY_UNKNOWN. Negative ids and ids outside every declared value end here.
            // Id 0 also yields SKPOI_CATEGORY_UNKNOWN, but through the loop, because that constant
            // is declared first with value 0. A caller therefore cannot tell an unmatched id from
            // an explicit 0 by the result alone.
            return SKPOI_CATEGORY_UNKNOWN;
        }
    };
    
}
