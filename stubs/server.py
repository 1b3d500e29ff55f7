#!/usr/bin/env python3
"""STAND-IN for the app's web servers, which cannot be had here.

One small HTTP server on 127.0.0.1:80 (another port as the first argument) that answers every
address the app calls, whatever the host name (stubs/hosts maps the names here). Data live in
memory, seeded from stubs/data.json: stops, a timetable, and place 5 (the wall). Accounts,
places, comments, routes, questions, chat messages and push registrations are stored and read
back; departures and stops are computed from the data and the request. A bad request gets an
error text; success is "pong", as the app expects.
"""
import html
import itertools
import json
import math
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

NEAR_KM = 1.0       # departures are listed for the stops this close to the point
MOST_RESULTS = 10

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')) as f:
    DATA = json.load(f)
STOPS = {s['id']: s for s in DATA['stops']}
PLACES = {p['id']: dict(p, comments=list(p['comments'])) for p in DATA['places']}
ACCOUNTS = {}           # email -> password
ROUTES = []             # suggested routes
QUESTIONS = []          # {'q', 'email', 'answer'}
ROOMS = {}              # roomID -> [(user_id, message)]
REGISTRATIONS = {}      # regId -> user_id
USER_IDS = itertools.count(1001)
LOCK = threading.Lock()


def km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 6371 * 2 * math.asin(math.sqrt(a))


def minutes(hm):
    h, m = hm.split(':')
    return int(h) * 60 + int(m)


def departures(stop_id, day):
    """(minute of day, service) of each departure from the stop on that weekday (1 = Sunday)."""
    for service in DATA['services']:
        if day not in service['days']:
            continue
        first, last = minutes(service['first']), minutes(service['last'])
        starts = list(range(first, last, service['every'])) + [last]
        for stop, offset in service['calls']:
            if stop == stop_id:
                for start in starts:
                    if start + offset < 24 * 60:
                        yield start + offset, service


def xml_results(rows):
    out = ['<?xml version="1.0" encoding="UTF-8"?>', '<results count="%d">' % len(rows)]
    for row in rows:
        out.append('<result>' + ''.join('<%s>%s</%s>' % (k, html.escape(str(v)), k) for k, v in row.items())
                   + '</result>')
    out.append('</results>')
    return '\n'.join(out)


def page(title, items):
    body = ''.join('<li>%s</li>' % html.escape(i) for i in items)
    return '<html><body><h1>%s</h1><ul>%s</ul></body></html>' % (html.escape(title), body)


def place_answer(question):
    """The description of a stored place that the question names, or None."""
    for place in PLACES.values():
        if place['name'] and place['name'].lower() in question.lower():
            return place['description']
    return None


def place_of(a):
    """The stored place that the request's placeID names, or None."""
    return PLACES.get(int(a('placeID'))) if a('placeID').isdigit() else None


def location(a):
    p = a('page')
    if p == 'AddPlace':
        if not a('place'):
            return 'error: a place needs a name'
        new_id = max(PLACES) + 1
        PLACES[new_id] = {'id': new_id, 'name': a('place'), 'description': a('description'), 'comments': [],
                          'lat': a('lat'), 'lon': a('lon'), 'herenow': a('herenow') == 'true'}
        return 'pong'
    if p == 'updatePlace':
        place = place_of(a)
        if place is None or not a('placeName'):
            return 'error: unknown place or empty name'
        place['name'], place['description'] = a('placeName'), a('placeDescription')
        return 'pong'
    if p == 'AddComment':
        place = place_of(a)
        if place is None or not a('comment').strip():
            return 'error: unknown place or empty comment'
        place['comments'].append({'comment': a('comment'), 'user_id': a('user_id'), 'lat': a('lat'), 'lon': a('lon')})
        return 'pong'
    if p == 'SuggestRoute':
        if not a('routeno'):
            return 'error: a route needs its number'
        ROUTES.append({k: a(k) for k in ('lat', 'lon', 'companyName', 'destination', 'routeno')})
        return 'pong'
    if p == 'showPlaceInfo':
        place = place_of(a)
        if place is None:
            return 'error: unknown place'
        comments = ['%s (user %s)' % (c['comment'], c['user_id']) for c in reversed(place['comments'])]
        return page(place['name'], [place['description']] + comments)
    lat, lon = float(a('lat') or 0), float(a('lon') or 0)
    if p == 'showXMLTranportList':
        now, day = minutes(a('time')), int(a('dow'))
        found = []
        for stop in STOPS.values():
            distance = km(lat, lon, stop['lat'], stop['lon'])
            if distance <= NEAR_KM:
                for at, service in departures(stop['id'], day):
                    if at >= now:
                        found.append((at, distance, stop, service))
        found.sort(key=lambda d: (d[0], d[1]))
        return xml_results([{'id': stop['id'], 'name': stop['name'], 'score': round(distance * 1000),
                             'serviceno': service['serviceno'], 'destination': service['destination'],
                             'time': '%02d:%02d' % divmod(at, 60), 'vehicle_type': service['vehicle_type'],
                             'station': stop['station']}
                            for at, distance, stop, service in found[:MOST_RESULTS]])
    if p == 'showXMLStopsList':
        stops = list(STOPS.values())
        if a('listType') == 'alpha':
            stops.sort(key=lambda s: s['name'])
        else:
            stops.sort(key=lambda s: km(lat, lon, s['lat'], s['lon']))
        return xml_results([{'id': s['id'], 'name': s['name'], 'station': s['station'],
                             'score': round(km(lat, lon, s['lat'], s['lon']) * 1000)} for s in stops])
    return None


def answer(path, a):
    if path.endswith('/appsignup.php'):
        if not a('email') or not a('password'):
            return 'error: email and password are needed'
        if a('email') in ACCOUNTS:
            return 'error: that email has an account'
        ACCOUNTS[a('email')] = a('password')
        return 'pong'
    if path.endswith('/applogin.php'):
        if a('email') and ACCOUNTS.get(a('email')) == a('password'):
            return 'pong'
        return 'error: wrong email or password'
    if path.endswith('/ni_metro_r.php'):
        return str(next(USER_IDS))
    if path.endswith('/location.php'):
        return location(a)
    if path.endswith('/voice.php'):
        reply = place_answer(a('q'))
        if a('output') == 'tts':
            return reply or 'Thanks, your question "%s" is on the live wall now' % a('q')
        QUESTIONS.append({'q': a('q'), 'email': a('email'), 'answer': reply})
        return page(a('q'), [reply or 'No answer yet: it is on the live wall'])
    if path.endswith('/live.php'):
        if a('page') == 'ShowUnanswered':
            return page('Unanswered questions', [q['q'] for q in QUESTIONS if not q['answer']])
        if a('page') == 'showMyResponses':
            return page('Your questions', ['%s: %s' % (q['q'], q['answer'] or 'no answer yet')
                                           for q in QUESTIONS if q['email'] == a('email')])
    if path.endswith('/appHelp.php'):
        return page('Help', ['Next: the departures near you', 'Nearest and All Stops: the stops',
                             'Wall: comments; add yours', 'Speak: ask a question'])
    if path.endswith('/gcm.php'):
        if a('shareRegId') == '1':
            if not a('regId'):
                return 'error: no registration id'
            REGISTRATIONS[a('regId')] = a('user_id')
            return 'pong'
        # read back: the user id shared with a registration id
        return REGISTRATIONS.get(a('regId'), 'error: unknown registration id')
    if path.endswith('/chat.php'):
        if not a('roomID'):
            return 'error: no room'
        if 'message' in a.params:
            if not a('message').strip():
                return 'error: empty message'
            ROOMS.setdefault(a('roomID'), []).append((a('user_id'), a('message')))
            return 'pong'
        return page('Room ' + a('roomID'), ['%s: %s' % m for m in ROOMS.get(a('roomID'), [])])
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        params = parse_qs(url.query, keep_blank_values=True)

        def a(name):
            return params.get(name, [''])[0]
        a.params = params
        with LOCK:
            try:
                body = answer(url.path, a)
            except ValueError as e:
                body = 'error: %s' % e
        status = 404 if body is None else 200
        data = (body or 'not found').encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'text/xml' if body and body.startswith('<?xml') else 'text/html')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
